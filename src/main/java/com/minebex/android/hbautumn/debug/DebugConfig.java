package com.minebex.android.hbautumn.debug;

/**
 * Debug switches of the template engine: enabled turns the render cache off, debug makes every
 * cell rebuild its views.
 */
public final class DebugConfig {
    /**
     * Process-wide flags, both false until set; Tracer.end logs when either is true.
     */
    private static boolean enabled;
    private static boolean debug;

    private DebugConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DebugConfig.enabled = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        DebugConfig.debug = debug;
    }
}
