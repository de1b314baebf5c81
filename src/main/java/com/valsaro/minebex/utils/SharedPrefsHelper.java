/*
 * Reads and writes string and int values in named private SharedPreferences files. Each opened
 * file is cached by name in a static map so later calls reuse it. Every accessor goes through
 * getPrefs, which rejects a null context or name. Writes use apply, so they update memory at once
 * and persist in the background.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefsHelper {

    /**
     * Keyed by file name; the first context passed for a name opens the file, and later contexts
     * are not used for it.
     */
    private static Map<String, SharedPreferences> prefsCache = new HashMap<>();

    private static SharedPreferences openPrefs(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        prefsCache.put(name, prefs);
        return prefs;
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        // Checked before the cache lookup, so even a cached name throws when the context is null.
        if (context == null || name == null) {
            throw new IllegalArgumentException("params can not null!");
        }
        return prefsCache.get(name) != null ? prefsCache.get(name) : openPrefs(context, name);
    }

    public static void putString(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context, name).edit();
        editor.putString(key, value);

        editor.apply();
    }

    public static String getString(Context context, String name, String key) {
        // A missing key reads as the empty string.
        return getStringWithDefault(context, name, key, "");
    }

    public static String getStringWithDefault(Context context, String name, String key, String defaultValue) {
        SharedPreferences preferences = getPrefs(context, name);
        return preferences.getString(key, defaultValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(context, name).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * The Integer default is unboxed when passed to getInt.
     */
    public static int getInt(Context context, String name, String key, Integer defaultValue) {
        SharedPreferences preferences = getPrefs(context, name);
        return preferences.getInt(key, defaultValue);
    }

    public static void remove(Context context, String name, String key) {
        SharedPreferences.Editor editor = getPrefs(context, name).edit();
        editor.remove(key).apply();
    }
}
