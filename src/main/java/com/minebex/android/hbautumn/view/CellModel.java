package com.minebex.android.hbautumn.view;

import android.view.View;

/**
 * Listener of one rendered cell: its clicks and the moment all its images have loaded.
 */
public abstract class CellModel {
    public void onClick(View clickView) {
    }

    /**
     * By default a finished load is handled as a click on the view.
     */
    public void onLoadComplete(View view) {
        onClick(view);
    }
}
