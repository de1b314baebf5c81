/*
 * setStatusBar does the work on Lollipop and above, and does nothing below that or when the
 * activity is null. applyStatusBar and setStatusBarColor with an Activity call it unchanged.
 * setStatusBarColor with a View and getStatusBarHeight let a screen make room for the bar, which
 * its content now sits under.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The app's status bar: content is laid out under it, it takes the given colour, and its icons
 * are dark or light (the screens pad or offset their tops themselves).
 */
public class StatusBarUtils {

    /**
     * @param color    status bar colour (0 for transparent)
     * @param darkIcon true for dark icons and text, for light screens ("status black")
     */
    public static void setStatusBar(Activity activity, int color, boolean darkIcon) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // The new bits are OR'd onto the existing ones, so other system UI bits already set on the
        // decor are kept. The two layout flags let content draw under the bar.
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag exists only from API 23, so below that darkIcon has no
            // effect.
            flags = darkIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void applyStatusBar(Activity activity, int color, boolean darkIcon) {
        setStatusBar(activity, color, darkIcon);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean darkIcon) {
        setStatusBar(activity, color, darkIcon);
    }

    /** Pads the view by the status bar height and gives it the background resource. */
    public static void setStatusBarColor(View view, int backgroundRes) {
        if (view == null) {
            return;
        }
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        // The status bar height replaces the view's top padding rather than being added to it.
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and returns 0 when it is not
        // found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
