/*
 * Writes info-level log lines under Uranus.TAG, but only while debugging is enabled.
 */
package com.valsaro.android.uranus;

import android.util.Log;

public class Logger {

    public static void info(String msg) {
        if (DebugFlags.debugEnabled) Log.i(Uranus.TAG, msg);
    }
}
