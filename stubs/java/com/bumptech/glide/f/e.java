// Stand-in for Glide 4's obfuscated logging helper (com.bumptech.glide.f.e): forwards to android.util.Log.
package com.bumptech.glide.f;

import android.util.Log;

public final class e {
    public static boolean a(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }
}
