/*
 * Reads and writes one private SharedPreferences file named "PreferenceUtils" through static
 * helpers, opened on first use and cached for the process. Every write goes through apply, which
 * updates the in-memory values at once and saves to disk in the background. A read right after a
 * write therefore sees the new value.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    /**
     * Taken from the first context passed in; later context arguments only reach this cached
     * instance.
     */
    private static SharedPreferences preferences;

    /**
     * 判断push是否关闭
     *
     * @return
     */
    public static boolean isPushClosed(Context context) {
        // An unset key reads as false, so push counts as open until the key is written.
        return PreferenceUtils.getBoolean(context, "push_closed");

    }

    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key) {
        // Missing keys read as 0 here and in getLong(context, key), and as false in
        // getBoolean(context, key).
        return getInt(context, key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    /**
     * defValue is unboxed for getInt, so a null Integer throws.
     */
    public static int getInt(Context context, String key, Integer defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    /** 是否连接测试环境 */
    public static boolean isDebugEnv(Context context) {
        // Returns a build constant; the context is unused and nothing is read from storage.
        return com.valsaro.minebex.ApiConstants.isTestEnv;
    }
}
