/*
 * Callbacks that report loaded data and empty-state changes, each tagged with an int flag.
 */
package com.valsaro.xdian.team.common.callback;

public interface TeamDataCallback<T> {

    /**
     * 结果回调
     */
    void onDataLoaded(T t, int flag);

    /**
     * 空白状态回调
     */
    void onEmptyChanged(int flag, boolean isEmpty);
}
