/*
 * Callbacks sent to each registered listener when a page starts and ends.
 */
package com.valsaro.minebex.analyse;

/**
 * 单页面的listener
 *
 *
 * Page相关事件监听器
 */
public interface PageListener
{
    void onPageStart(PageInfo pageInfo);
    void onPageEnd(PageInfo pageInfo);
}
