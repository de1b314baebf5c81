package com.valsaro.minebex.debugdevelopsdk.debugdevelop;

import android.app.Application;
import android.content.Context;

/**
 * Turns the floating debug panel on and off for the whole app.
 */
public class DebugDevelop {

    public static void enable(Context context) {
        // Any Context works, because the application context is used. The panel state is app-wide,
        // not per screen.
        DevelopPanelManager.showPanel((Application) context.getApplicationContext());
    }

    public static void disable(Context context) {
        DevelopPanelManager.hidePanel((Application) context.getApplicationContext());
    }

    /**
     * True while the lifecycle callbacks are registered.
     */
    public static boolean isEnabled() {
        return DevelopPanelManager.isShowing();
    }
}
