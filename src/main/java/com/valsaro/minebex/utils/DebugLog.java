/*
 * Holds global, mutable logging switches and wraps android.util.Log, so every call is skipped when
 * logEnabled is false. Other classes read logEnabled directly. For example, the crash handler
 * checks it to decide whether to show its dialog.
 */
package com.valsaro.minebex.utils;

import android.util.Log;

/**
 * Static switches; only logEnabled affects the methods below.
 */
public class DebugLog {
    /**
     * On by default. It is public and static, so any code can turn all of these log calls off
     * while the app runs.
     */
    public static boolean logEnabled = true;
    public static boolean traceEnabled = false;
    public static String logTag = "";
    public static String logPrefix = "";

    public static boolean fileLogEnabled = false;
    public static boolean crashReportEnabled = false;

    public static boolean debugEnabled = false;
    public static boolean testEnabled = false;
    public static boolean releaseEnabled = false;

    public static boolean networkLogEnabled = false;
    public static boolean performanceLogEnabled = false;

    /**
     * Each method returns the android.util.Log byte count, or 0 when logging is disabled.
     */
    public static int logInfo(String tag, String msg) {
        return logEnabled ? Log.i(tag, msg) : 0;
    }

    public static int logDebug(String tag, String msg) {
        return logEnabled ? Log.d(tag, msg) : 0;
    }

    public static int logError(String tag, String msg) {
        return logEnabled ? Log.e(tag, msg) : 0;
    }

    public static int logThrowable(String tag, Throwable t) {
        // The whole stack trace is written as one error-level message under the given tag.
        return logEnabled ? Log.e(tag, Log.getStackTraceString(t)) : 0;
    }

    public static int logWarn(String tag, String msg) {
        return logEnabled ? Log.w(tag, msg) : 0;
    }

}
