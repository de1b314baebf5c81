// Stand-in for the orhanobut Logger 1.x (obfuscated API): t(tag)/b(tag) give a printer for a tag,
// whose a/b/c print at debug/error(or json)/info level to the Android log.
package com.orhanobut.logger;

import android.util.Log;

public class Logger {
    static String defaultTag = "PRETTYLOGGER";

    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void a(String message, Object... args) {
            // One plain log call; Logger 1.x draws a box and splits long messages.
            Log.d(tag, format(message, args));
        }

        public void b(String message, Object... args) {
            Log.e(tag, format(message, args));
        }

        public void c(String message, Object... args) {
            Log.i(tag, format(message, args));
        }

        private static String format(String message, Object... args) {
            return message == null ? "null" : args.length == 0 ? message : String.format(message, args);
        }
    }

    public static Printer t(String tag) {
        return new Printer(tag != null ? tag : defaultTag);
    }

    public static Printer b(String tag) {
        return t(tag);
    }
}
