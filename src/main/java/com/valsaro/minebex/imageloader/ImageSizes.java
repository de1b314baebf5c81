package com.valsaro.minebex.imageloader;

/**
 * CDN size suffixes appended to image URLs.
 */
public class ImageSizes {
    /**
     * Each suffix begins with "!". prepare() reads that as "already sized" and as the point where
     * WebP may apply.
     */
    public static final String THUMB = "!240x240.jpg";
    public static final String SMALL_SCREEN = "!640x640.jpg";
    public static final String LARGE_SCREEN = "!800x800.jpg";
    public static final String SQUARE = "!320x320.jpg";
}
