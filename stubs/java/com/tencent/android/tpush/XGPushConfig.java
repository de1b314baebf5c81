// Stand-in for the Tencent XG push SDK's XGPushConfig: settings are only kept.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    /**
     * Ignored here; no other push channel starts.
     */
    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static void setHuaweiDebug(boolean enable) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    /** The device token this install registered with (empty before registerPush). */
    public static String getToken(Context context) {
        return context.getSharedPreferences(XGPushManager.PREFS, Context.MODE_PRIVATE).getString("token", "");
    }
}
