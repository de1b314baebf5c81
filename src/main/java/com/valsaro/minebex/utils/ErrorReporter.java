/*
 * Logs the throwable first and then posts it. Any Throwable raised by the post is swallowed, so
 * report never throws to its caller, and a null argument is ignored.
 */
package com.valsaro.minebex.utils;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports a caught exception to the crash service and the log.
 */
public class ErrorReporter {

    public static void report(Throwable t) {
        if (t == null) {
            return;
        }
        DebugLog.logThrowable("ErrorReporter", t);
        try {
            CrashReport.postCatchedException(t);
        } catch (Throwable ignored) {
        }
    }
}
