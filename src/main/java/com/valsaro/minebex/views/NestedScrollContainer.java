package com.valsaro.minebex.views;

import android.view.ViewGroup;

/**
 * Contract between a nested scrolling list and its scrolling parent.
 */
public class NestedScrollContainer {

    /**
     * Unlike scroll.ParentScrollProvider, this asks whether the parent is at its top.
     */
    public interface ParentScrollProvider {
        /** True while the parent is scrolled to its top. */
        boolean isParentAtTop();

        ViewGroup getParentView();
    }
}
