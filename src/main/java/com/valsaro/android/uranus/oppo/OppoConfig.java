/*
 * Holds the OPPO push data key plus the app key and secret that OppoPushHelper passes to
 * PushManager.register.
 */
package com.valsaro.android.uranus.oppo;

import android.content.Context;

public class OppoConfig {
    public static String pushDataKey = "push_data";
    // OPPO 推送的 key 和 secret
    private static String appKey = "";
    private static String appSecret = "";

    static String getAppKey(Context context) {
        return appKey;
    }

    static String getAppSecret(Context context) {
        return appSecret;
    }
}
