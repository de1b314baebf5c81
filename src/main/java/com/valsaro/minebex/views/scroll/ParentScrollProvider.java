package com.valsaro.minebex.views.scroll;

import android.view.ViewGroup;

/**
 * The scrolling parent of a nested scrolling view: the child takes over the gesture once the
 * parent has scrolled to its bottom.
 */
public interface ParentScrollProvider {
    /**
     * True lets the child take the gesture from its first touch.
     */
    boolean isParentScrolledToBottom();

    ViewGroup getParentView();
}
