/*
 * Interface a tab host implements to supply the current title and subtitle and to receive numbered
 * events.
 */
package com.valsaro.xdian.team.common.callback;

public interface TeamTabCallback {

    /**
     * 获取tab对应的orderName
     */
    String getTitle();

    /**
     * 获取tab对应的orderType
     */
    String getSubtitle();

    /**
     * 事件分发
     */
    void dispatchEvent(int event, Object... args);
}
