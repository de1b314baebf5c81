/*
 * Reads, writes and removes string values in one private preferences file. Every method opens that
 * file through prefs, and edits are passed to IMUtils.apply.
 */
package com.valsaro.im.xmppsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The IM session kept in the SDK's own preferences file. */
public class IMPreferencesUtil {
    private static final String PREFS_NAME = "im_sdk_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        IMUtils.apply(prefs(context).edit().putString(key, value));
    }

    public static String getString(Context context, String key, String defValue) {
        // Returns defValue when the key was never stored or has been removed.
        return prefs(context).getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        IMUtils.apply(prefs(context).edit().remove(key));
    }
}
