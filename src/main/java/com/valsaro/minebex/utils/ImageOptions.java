package com.valsaro.minebex.utils;

import com.valsaro.minebex.imageloader.ImageRequest;

/**
 * Preset image request settings, applied with ImageRequest.apply / options.
 */
public class ImageOptions {

    /** Small loading placeholder and error picture. */
    public static final ImageRequest DEFAULT = new ImageRequest(null).withDefaults();

    public static final ImageRequest defaultOptions = DEFAULT;
}
