/*
 * Adapts the Getui PushManager singleton to Uranus.PushChannel. Each operation catches every
 * Throwable so SDK failures never reach Uranus, and logs them only in debug mode. Incoming data
 * comes back through PushIntentService, which start registers.
 */
package com.valsaro.android.uranus.gt;

import android.content.Context;
import android.util.Log;

import com.valsaro.android.uranus.DebugFlags;
import com.valsaro.android.uranus.Uranus;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

public class GetuiChannel {
    public static final Uranus.PushChannel CHANNEL = new Uranus.PushChannel() {

        @Override
        public void start(Context context) {
            try {
                // initialize runs before the intent service is registered, and both receive the
                // application context.
                PushManager.getInstance().initialize(context.getApplicationContext(), PushService.class);
                PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), PushIntentService.class);
            } catch (Throwable e) {
                if (DebugFlags.debugEnabled) Log.d(Uranus.TAG, e.getMessage(), e);
            }
        }

        @Override
        public void stop(Context context) {
            try {
                // Called by Uranus.deliverClientId when another channel reports a client id.
                PushManager.getInstance().stopService(context);
            } catch (Throwable e) {
                if (DebugFlags.debugEnabled) Log.d(Uranus.TAG, e.getMessage(), e);
            }
        }

        @Override
        public void bindAlias(Context context, String userId) {
            try {
                // userId is passed on as the alias; Uranus only calls this with a non-empty
                // userId.
                PushManager.getInstance().bindAlias(context, userId);
            } catch (Throwable e) {
                if (DebugFlags.debugEnabled) Log.d(Uranus.TAG, e.getMessage(), e);
            }
        }

        @Override
        public void unbindAlias(Context context, String userId) {
            try {
                PushManager.getInstance().unBindAlias(context, userId, true);
            } catch (Throwable e) {
                if (DebugFlags.debugEnabled) Log.d(Uranus.TAG, e.getMessage(), e);
            }
        }

        @Override
        public void setTag(Context context, String tag) {
            try {
                //利用原生接口为用户打标签
                Tag t = new Tag();
                // The single tag string becomes a one-element Tag array, the form
                // PushManager.setTag takes.
                t.setName(tag);
                PushManager.getInstance().setTag(context.getApplicationContext(), new Tag[]{t}, "");
            } catch (Throwable e) {
                if (DebugFlags.debugEnabled) Log.d(Uranus.TAG, e.getMessage(), e);
            }
        }
    };
}
