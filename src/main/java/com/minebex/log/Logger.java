package com.minebex.log;

/**
 * Short form of EventLogger for one-line notes under the default tag.
 */
public final class Logger {
    private Logger() {
    }

    /**
     * INFO level under DEFAULT_TAG; dropped until EventLogger.init has run.
     */
    public static void log(String msg) {
        EventLogger.log(msg);
    }
}
