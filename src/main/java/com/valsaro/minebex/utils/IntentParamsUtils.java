/*
 * getParams turns an intent's extras into a map of strings. startService starts a service as a
 * foreground service on Android O and above and as a plain service below it, and reports any
 * failure instead of throwing.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Intent helpers: the extras as a map, and starting a service on every API level.
 */
public class IntentParamsUtils {

    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> getParams(Intent intent) {
        Map<String, V> params = new HashMap<>();
        // A null intent or an intent with no extras gives an empty map, never null.
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Every non-String value becomes its String.valueOf text, so the values are always
                // Strings whatever V the caller names. For example, an Integer 5 becomes "5" and a
                // null extra becomes "null".
                params.put(key, (V) (value instanceof String ? value : String.valueOf(value)));
            }
        }
        return params;
    }

    public static void startService(Context context, Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
