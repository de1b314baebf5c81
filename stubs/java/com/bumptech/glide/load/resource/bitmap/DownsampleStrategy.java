// Stand-in for Glide 4's DownsampleStrategy (com.bumptech.glide.load.resource.bitmap).
package com.bumptech.glide.load.resource.bitmap;

/**
 * These constants compute no scale factor or rounding, unlike Glide's strategies.
 */
public class DownsampleStrategy {
    public static final DownsampleStrategy CENTER_INSIDE = new DownsampleStrategy();
    public static final DownsampleStrategy CENTER_OUTSIDE = new DownsampleStrategy();
    public static final DownsampleStrategy NONE = new DownsampleStrategy();
}
