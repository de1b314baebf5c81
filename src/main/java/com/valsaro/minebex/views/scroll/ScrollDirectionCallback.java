package com.valsaro.minebex.views.scroll;

/**
 * Which way a list was scrolled: further from its top, or nearer to it.
 */
public interface ScrollDirectionCallback {
    /**
     * Far means the first visible row moved down the list; near means it moved up.
     */
    void onScrolledFar();

    void onScrolledNear();
}
