/*
 * Turns style length strings into sizes for views: parse and its two aliases give whole pixels
 * through toPixels, while parseFontDimension gives a float through toFloatPixels for text sizes.
 * Both entry points check for null and trim first. A string that does not parse yields 0 instead
 * of an exception.
 */
package com.minebex.android.hbautumn.layout;

import android.content.Context;

/**
 * Parse string style value to pixels.
 * The dimension parsing the stylers call; the rules live in toPixels and toFloatPixels.
 */
public final class DimensionParser {
    private DimensionParser() {
    }

    /** A CSS length ("12", "12px", "50vw", "20vh") in pixels; 0 when it does not parse. */
    public static int parse(Context context, String value) {
        // toPixels has no null check of its own, so a caller going straight to it must pass a
        // non-null, already trimmed string.
        return value == null ? 0 : toPixels(context, value.trim());
    }

    /**
     * This and parseDimension hand the string to parse unchanged, so all three give the same
     * result.
     */
    public static int toPixel(Context context, String value) {
        return parse(context, value);
    }

    public static int parseDimension(Context context, String value) {
        return parse(context, value);
    }

    /** A font size in sp, as TextView.setTextSize takes it. */
    public static float parseFontDimension(Context context, String value) {
        return value == null ? 0 : toFloatPixels(context, value.trim());
    }

    /**
     * 转为实际pixels
     *
     * @param string 尺寸
     * @return 像素
     */
    public static int toPixels(Context context, String string) {
        // Both px and unitless positive values go through dpToPx. Negative unitless values are
        // used as raw pixels, and unparsable input yields 0. Percentages use screen size, e.g.
        // "50vw" on a 1080-wide screen gives 540.
        int pixels = 0;
        try {
            if (string.endsWith("px")) {
                // The "px" suffix is still run through dpToPx, so "12px" and "12" give the same
                // number of pixels.
                pixels = DensityUtils.dpToPx(context, Float.valueOf(string.replace("px", "")));
            } else if (string.endsWith("vw")) {
                // The float product is truncated by the int cast, e.g. 33vw on a 1080-wide screen
                // is 356.4 and becomes 356.
                pixels = (int) (DensityUtils.getScreenWidth(context) * Float.valueOf(string.replace("vw", "")) / 100);
            } else if (string.endsWith("vh")) {
                pixels = (int) (DensityUtils.getScreenHeight(context) * Float.valueOf(string.replace("vh", "")) / 100);
            } else {
                float value = Float.valueOf(string);
                if (value < 0) {
                    pixels = (int) value;
                } else {
                    pixels = DensityUtils.dpToPx(context, value);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return pixels;
    }

    /**
     * Here "px" values are returned as-is, and vw/vh are converted from screen pixels back to dp.
     * Unitless values are returned unchanged.
     */
    public static float toFloatPixels(Context context, String string) {
        float pixels = 0;
        try {
            if (string.endsWith("px")) {
                pixels = Float.valueOf(string.replace("px", ""));
            } else if (string.endsWith("vw")) {
                pixels = DensityUtils.pxToDp(context, (DensityUtils.getScreenWidth(context) * Float.valueOf(string.replace("vw", "")) / 100));
            } else if (string.endsWith("vh")) {
                pixels = DensityUtils.pxToDp(context, (DensityUtils.getScreenHeight(context) * Float.valueOf(string.replace("vh", "")) / 100));
            } else {
                pixels = Float.valueOf(string);
            }
        } catch (NumberFormatException e) {
            // As in toPixels, a failed parse leaves the result at 0.
            e.printStackTrace();
        }
        return pixels;
    }
}
