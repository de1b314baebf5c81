/*
 * Static pass-throughs to PreferenceUtils, so callers read, write and delete string values by key
 * with only a Context.
 */
package com.valsaro.minebex.d;

import android.content.Context;

import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * Small string values kept in the app's preferences.
 */
public class KeyValueStore {

    public static String get(Context context, String key) {
        return PreferenceUtils.getString(context, key);
    }

    public static void put(Context context, String key, String value) {
        PreferenceUtils.putString(context, key, value);
    }

    public static void remove(Context context, String key) {
        PreferenceUtils.remove(context, key);
    }
}
