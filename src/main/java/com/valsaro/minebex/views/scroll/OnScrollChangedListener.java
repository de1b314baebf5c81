package com.valsaro.minebex.views.scroll;

/**
 * Called when a view's scroll position changes.
 */
public interface OnScrollChangedListener {
    /**
     * Receives the new left and top scroll positions.
     */
    void onScrollChanged(int l, int t);
}
