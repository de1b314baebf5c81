// Stand-in for the orhanobut Logger 1.x: init(tag) sets the default tag; t(tag) gives a printer for a
// tag, whose d/e/i print at debug/error/info level to the Android log and json prints the text
// unformatted at error level.
package com.orhanobut.logger;

import android.util.Log;

public class Logger {
    private static String defaultTag = "PRETTYLOGGER";

    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void d(String message, Object... args) {
            Log.d(tag, format(message, args));
        }

        public void e(String message, Object... args) {
            Log.e(tag, format(message, args));
        }

        public void i(String message, Object... args) {
            Log.i(tag, format(message, args));
        }

        public void json(String json) {
            e(json);
        }

        private static String format(String message, Object... args) {
            return message == null ? "null" : args.length == 0 ? message : String.format(message, args);
        }
    }

    public static void init(String tag) {
        defaultTag = tag;
    }

    public static Printer t(String tag) {
        // Each call gives a new printer that keeps its tag for every log; the library's t sets a
        // one-shot tag on its shared printer instead.
        return new Printer(tag != null ? tag : defaultTag);
    }
}
