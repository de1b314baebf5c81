package com.minebex.android.hbpoplayer.util;

import android.content.Context;

/**
 * Screen measures used around the pop layer. ScreenUtil, ScreenUtils, StatusBarUtil and
 * SystemBarUtils are this class under the names other screens import.
 */
public class DisplayUtils {

    /** The status bar height from the system dimension, 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to nearest: 3 dp at density 1.5 is
        // 4.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
