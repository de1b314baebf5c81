package com.valsaro.minebex.analyse;

/**
 * Component的接口定义，实现此接口的类，其持有的
 * 页面应该统一的跟随其所属主页面进行统计
 *
 */
public interface PageComponent {
}
