package com.valsaro.android.update.util;

import android.content.Context;

/**
 * Delta updates: the installed package and the patch tool. The patch tool is a native bspatch
 * library, which can't be loaded here: patching answers failure (-1), and the download service
 * then fetches the full package.
 */
public class DeltaUtils {

    /** The path of the installed package, the base a patch applies to. */
    public static String findApk(Context context) {
        // sourceDir is the installed package file that a patch has to be based on.
        return context.getApplicationInfo().sourceDir;
    }

    /** Applies patchPath to oldApk, writing newApk; 0 on success, -1 on failure. */
    public static int JniBsPatch(String oldApk, String newApk, String patchPath) {
        // Always fails, so callers always fall back to the full package.
        return -1;
    }
}
