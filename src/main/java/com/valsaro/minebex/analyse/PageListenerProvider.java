/*
 * Lets a page supply its own listeners instead of field scanning.
 */
package com.valsaro.minebex.analyse;

import java.util.List;

public interface PageListenerProvider
{
    List<PageListener> getPageListener();

}
