// Stand-in for the Tencent XG push SDK's XGPushManager. There is no XG server here: registerPush
// gives this install a stable device token and reports it the way the SDK does, to the callback and
// as a FEEDBACK broadcast to the app's XGPushBaseReceiver. Messages arrive as PUSH_MESSAGE broadcasts.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    static final String PREFS = "xg_stub";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        // Called at once on the caller's thread, before the broadcast; the SDK calls back only
        // after its server answers.
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER);
        intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_UNREGISTER);
        context.sendBroadcast(intent);
    }

    public static void setTag(Context context, String tag) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_SET_TAG);
        intent.putExtra(XGPushBaseReceiver.EXTRA_TAG, tag);
        context.sendBroadcast(intent);
    }

    /** Builds the broadcast a pushed message arrives as. */
    public static Intent newMessageIntent(Context context, String title, String content, String customContent) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_TITLE, title);
        intent.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content);
        intent.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        return intent;
    }
}
