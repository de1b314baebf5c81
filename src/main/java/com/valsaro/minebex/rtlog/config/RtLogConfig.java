package com.valsaro.minebex.rtlog.config;

/**
 * Build-wide settings of the real-time log.
 */
public class RtLogConfig {

    /**
     * False until setBuildType is called. When true, every write uploads at once.
     */
    private static boolean debugBuild;

    public static void setBuildType(boolean debug) {
        debugBuild = debug;
    }

    public static boolean isDebugBuild() {
        return debugBuild;
    }
}
