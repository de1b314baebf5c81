package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and immersive (content under the status bar) mode.
 */
public class StatusBarUtils {

    /**
     * @param color     status bar colour
     * @param immersive true lays the content out under a transparent status bar
     */
    public static void setStatusBar(Activity activity, int color, boolean immersive) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(color);
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void applyStatusBar(Activity activity, int color, boolean immersive) {
        setStatusBar(activity, color, immersive);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean immersive) {
        setStatusBar(activity, color, immersive);
    }

    /** Pads the view by the status bar height and gives it the background resource. */
    public static void setStatusBarColor(View view, int backgroundRes) {
        if (view == null) {
            return;
        }
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(view.getContext()),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
