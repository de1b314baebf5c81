package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image view of the image check screen.
 */
public class TouchImageView2 extends TouchImageView {

    /**
     * Adds nothing to TouchImageView; the constructors only forward.
     */
    public TouchImageView2(Context context) {
        super(context);
    }

    public TouchImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
