package com.minebex.android.hbpoplayer.model;

/**
 * How one pop layer page is shown.
 */
public class PopLayerOptions {
    /** The page loaded into the layer. */
    public String url;
    /** Touches on pixels whose alpha (0..1) is below this go through to the screen underneath. */
    public double modalThreshold = 0.8;
    /**
     * Shows the close button; touches on it never pass through to the screen underneath.
     */
    public boolean showCloseBtn;
    /** Seconds to wait after this layer closes before the next queued event is handled. */
    public double timeoutWhenNext;
    public String extra;
}
