/*
 * Lets a view strategy expose a page component that FrameFragment returns from getPageComponents.
 */
package com.valsaro.minebex.frame.adapter;

import com.valsaro.minebex.analyse.PageComponent;

public interface PageComponentHolder {
    PageComponent getComponent();
}
