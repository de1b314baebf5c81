/*
 * Maps each EventLogger level to an android.util.Log priority and writes the message to logcat
 * with Log.println.
 */
package com.minebex.log.printer;

import android.util.Log;

import com.minebex.log.EventLogger;

/**
 * Prints events to logcat.
 */
public class ConsolePrinter implements LogPrinter {
    @Override
    public void print(int level, String tag, String msg) {
        int priority;
        switch (level) {
            case EventLogger.ERROR:
                priority = Log.ERROR;
                break;
            case EventLogger.WARN:
                priority = Log.WARN;
                break;
            case EventLogger.TRACK:
            // TRACK shares INFO's priority; unmatched levels, DEBUG included, print as DEBUG.
            case EventLogger.INFO:
                priority = Log.INFO;
                break;
            default:
                priority = Log.DEBUG;
                break;
        }
        // A null tag becomes "EventLogger", and String.valueOf turns a null message into the text
        // "null".
        Log.println(priority, tag == null ? "EventLogger" : tag, String.valueOf(msg));
    }
}
