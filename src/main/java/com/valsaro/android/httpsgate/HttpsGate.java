package com.valsaro.android.httpsgate;

import android.content.Context;
import android.content.SharedPreferences;

/** Switches the app's http requests to https when the gate is on (off until turned on). */
public class HttpsGate {
    private static final String PREFS = "https_gate";
    /**
     * volatile: the switch may be flipped on one thread and read by request threads.
     */
    private static volatile boolean enabled;
    private static Context appContext;

    public static void init(Context context) {
        // Only the application context is kept in the static field.
        appContext = context.getApplicationContext();
        enabled = prefs(appContext).getBoolean("enabled", false);
    }

    public static boolean getState() {
        return enabled;
    }

    public static boolean isHttpsURL(String url) {
        // Case-insensitive prefix check. A null URL is neither http nor https.
        return url != null && url.regionMatches(true, 0, "https://", 0, 8);
    }

    public static boolean isHttpURL(String url) {
        return url != null && url.regionMatches(true, 0, "http://", 0, 7);
    }

    /** The URL to request: https instead of http while the gate is on. */
    public static String turn(String url) {
        if (enabled && isHttpURL(url)) {
            return "https://" + url.substring(7);
        }
        return url;
    }

    /** The developer switch, reached by reflection from the debug screens. */
    private static void goodgame(Context context, boolean enable) {
        enabled = enable;
        // With a null context the change is not saved, and the next init restores the stored
        // value.
        if (context != null) {
            prefs(context).edit().putBoolean("enabled", enable).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
