/*
 * Returns the first visible item position of a RecyclerView.
 */
package com.valsaro.xdian.xsdk.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView辅助类
 */
public class RecyclerUtils {
    /**
     * 获取RecyclerView可视Item第一个位置
     */
    public static int findFirstVisiblePosition(RecyclerView recyclerView) {
        int position = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager subclass, so both branches call the same
        // method. Any other layout manager, or none, returns 0, and an empty list can give
        // NO_POSITION (-1).
        if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }
        return position;
    }
}
