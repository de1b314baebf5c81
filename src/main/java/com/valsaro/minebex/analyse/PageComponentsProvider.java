/*
 * Lets a page list the PageComponent objects that are tracked together with it.
 */
package com.valsaro.minebex.analyse;

import java.util.List;

/**
 * 为页面提供PageComponent辅助页面进行统计信息
 */
public interface PageComponentsProvider {

    List<PageComponent> getPageComponents();
}
