/*
 * Sends log lines to a set of printers held in static state. init sets the config and the printer
 * list together. print checks the level against the config, copies the list under the class lock
 * and calls each printer outside it. Tagged and its many factory aliases only fix a tag and pick a
 * level.
 */
package com.minebex.log;

import com.minebex.log.printer.LogPrinter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's event log: tagged events at a level go to every printer given to init (console,
 * xlog file, server report) when the level passes the config. Before init, events are dropped.
 */
public final class EventLogger {
    /**
     * Levels rise with severity, and print lets through only levels at or above the config's
     * level, e.g. config level 4 passes TRACK, WARN and ERROR but drops DEBUG and INFO.
     */
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int TRACK = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    public static final String DEFAULT_TAG = "EventLog";

    private static volatile LogConfig config;
    private static final List<LogPrinter> printers = new ArrayList<>();

    private EventLogger() {
    }

    /**
     * Replaces the whole printer list; a null array leaves no printers, so print then does nothing
     * even with a config set.
     */
    public static synchronized void init(LogConfig logConfig, LogPrinter... logPrinters) {
        config = logConfig;
        printers.clear();
        if (logPrinters != null) {
            printers.addAll(Arrays.asList(logPrinters));
        }
    }

    public static boolean isEnabled() {
        return config != null;
    }

    public static void print(int level, String tag, String msg) {
        // Reading the volatile field once means the null check and the level check use the same
        // config even if init runs meanwhile.
        LogConfig current = config;
        if (current == null || level < current.getLevel()) {
            return;
        }
        List<LogPrinter> snapshot;
        // This is the same lock the static synchronized init holds, so the copy never sees a
        // half-replaced list, and printers run without holding it.
        synchronized (EventLogger.class) {
            snapshot = new ArrayList<>(printers);
        }
        for (LogPrinter printer : snapshot) {
            try {
                printer.print(level, tag, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Tagged getLogger(String tag) {
        return new Tagged(tag);
    }

    public static Tagged with(String tag) {
        return getLogger(tag);
    }

    public static Tagged withTag(String tag) {
        return getLogger(tag);
    }

    public static Tagged tag(String tag) {
        return getLogger(tag);
    }

    public static Tagged forTag(String tag) {
        return getLogger(tag);
    }

    /** An info event under the default tag. */
    public static void log(String msg) {
        print(INFO, DEFAULT_TAG, msg);
    }

    /** An error event under the default tag. */
    public static void logMessage(String msg) {
        print(ERROR, DEFAULT_TAG, msg);
    }

    /** Events of one tag. */
    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag == null ? DEFAULT_TAG : tag;
        }

        public void debug(String msg) {
            print(DEBUG, tag, msg);
        }

        public void info(String msg) {
            print(INFO, tag, msg);
        }

        public void log(String msg) {
            print(INFO, tag, msg);
        }

        public void logEvent(String msg) {
            print(TRACK, tag, msg);
        }

        public void track(String msg) {
            print(TRACK, tag, msg);
        }

        public void warn(String msg) {
            print(WARN, tag, msg);
        }

        public void error(String msg) {
            print(ERROR, tag, msg);
        }
    }
}
