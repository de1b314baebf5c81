/*
 * Static conversions between dp and pixels using the display density, plus the screen size in
 * pixels.
 */
package com.minebex.android.hbautumn.layout;

import android.content.Context;

/**
 * Conversions between dp and pixels, and the screen size.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to nearest: 10.3 dp at density 1.5 is 15.45, giving 15 px; pxToDp is not rounded.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
