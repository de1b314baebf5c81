/*
 * Finds the first or last visible adapter position for a RecyclerView's layout manager. A linear
 * manager answers directly; a staggered grid is asked for one position per span, and those are
 * reduced to the smallest or largest value so the result covers every column.
 */
package com.valsaro.minebex.recyclerview.position;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class PositionUtils {

    /**
     * Grid managers take the first branch because they extend the linear one. Any other manager
     * type yields 0.
     */
    public static int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // The array gets one slot per span, which the staggered lookup fills in. For example,
            // three spans reporting 4, 2 and 5 give 2.
            int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            int[] positions = new int[spanCount];
            ((StaggeredGridLayoutManager)layoutManager).findFirstVisibleItemPositions(positions);
            return minPosition(positions);
        }

        return 0;
    }

    public static int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            int[] positions = new int[spanCount];
            ((StaggeredGridLayoutManager)layoutManager).findLastVisibleItemPositions(positions);
            // Spans reporting 7, 9 and 8 give 9, the furthest item shown in any column.
            return maxPosition(positions);
        }

        return 0;
    }

    private static int minPosition(int[] positions) {
        int min = positions[0];
        for (int v : positions) {
            min = v < min ? v : min;
        }
        return min;
    }

    private static int maxPosition(int[] positions) {
        int max = positions[0];
        for (int v : positions) {
            max = v > max ? v : max;
        }
        return max;
    }
}
