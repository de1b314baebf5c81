/*
 * Holds the global switch that gates this library's debug logging.
 */
package com.valsaro.android.uranus;

public final class DebugFlags {
    public static boolean debugEnabled = false;
}
