// Stand-in for Facebook SoLoader: native libraries are not loaded on this host, so init does nothing.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }

    public static boolean loadLibrary(String shortName) {
        return false;
    }
}
