package com.minebex.android.hbautumn.layout;

import android.content.Context;

/**
 * The dimension parsing the stylers call; the rules live in DimensionParser2.
 */
public final class DimensionParser {
    private DimensionParser() {
    }

    /** A CSS length ("12", "12px", "50vw", "20vh") in pixels; 0 when it does not parse. */
    public static int parse(Context context, String value) {
        // Null gives 0; surrounding spaces are removed before parsing.
        return value == null ? 0 : DimensionParser2.toPixels(context, value.trim());
    }

    /**
     * Same as parse, under another name.
     */
    public static int toPixel(Context context, String value) {
        return parse(context, value);
    }

    /**
     * Same as parse, under another name.
     */
    public static int parseDimension(Context context, String value) {
        return parse(context, value);
    }

    /** A font size in sp, as TextView.setTextSize takes it. */
    public static float parseFontDimension(Context context, String value) {
        // Null gives 0; surrounding spaces are removed before parsing.
        return value == null ? 0 : DimensionParser2.toFloatPixels(context, value.trim());
    }
}
