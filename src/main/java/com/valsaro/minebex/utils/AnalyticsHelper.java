/*
 * Forwards analytics events, optionally with a label, to Umeng's MobclickAgent using the
 * application context. Page pause and resume calls pass through with the caller's own context.
 */
package com.valsaro.minebex.utils;

import android.content.Context;

import com.valsaro.minebex.AppContext;
import com.umeng.analytics.MobclickAgent;

public class AnalyticsHelper {

    public static void onEvent(String event){
        MobclickAgent.onEvent(AppContext.getContext(), event);
    }

    public static void onEventWithLabel(String event, String label){
        MobclickAgent.onEvent(AppContext.getContext(), event, label);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }
}
