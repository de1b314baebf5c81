// Stand-in for Umeng's MobclickAgent: there is no analytics server here, so nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void reportError(Context context, Throwable e) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
