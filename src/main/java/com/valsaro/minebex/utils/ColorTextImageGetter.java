package com.valsaro.minebex.utils;

import android.content.Context;

/**
 * The ColorTextView image loader under the name the tag texts use.
 */
public class ColorTextImageGetter extends ColorTextImageLoader {

    /**
     * Behaves exactly like ColorTextImageLoader and keeps only the application context.
     */
    public ColorTextImageGetter(Context context) {
        super(context);
    }
}
