/*
 * Compares each reported first visible row with the previous one. It calls onScrolledFar when the
 * row number grew and onScrolledNear when it shrank, and calls nothing when it is unchanged.
 */
package com.valsaro.minebex.views.scroll;

import android.widget.AbsListView;

/**
 * A list scroll listener that reports the direction from changes of the first visible row.
 */
public class ScrollDirectionListener implements AbsListView.OnScrollListener {

    private final ScrollDirectionCallback callback;
    /**
     * Starts at 0, so the first report whose first row is above 0 counts as scrolled far.
     */
    private int lastFirstVisible;

    public ScrollDirectionListener(ScrollDirectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (callback != null) {
            if (firstVisibleItem > lastFirstVisible) {
                callback.onScrolledFar();
            } else if (firstVisibleItem < lastFirstVisible) {
                callback.onScrolledNear();
            }
        }
        // Updated even when there is no callback, so later comparisons use the latest row.
        lastFirstVisible = firstVisibleItem;
    }
}
