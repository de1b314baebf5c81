/*
 * Handles HMS push broadcasts. A new token is saved in HuaweiChannel and delivered to Uranus as
 * the Huawei client id, and pass-through payloads go to Uranus as messages. Opened or
 * button-clicked notifications are cancelled by id, and push state is only logged.
 */
package com.valsaro.android.uranus.hw;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.valsaro.android.uranus.Uranus;

public class MsgReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "get token and belongId successful, token = " + token + ",belongId = " + belongId;
        Log.i(Uranus.TAG, content);
        HuaweiChannel.setToken(token);
        // With a Huawei listener registered, this stops all other channels.
        Uranus.deliverClientId(context, Uranus.CHANNEL_HUAWEI, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // The UTF-8 decoding only feeds the log line; if it fails, the error is printed and
            // delivery still happens.
            String content = new String(msg, "UTF-8");
            Log.i(Uranus.TAG, "Receive a Push pass-by message： " + content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The delivered text is decoded with the default charset, which is UTF-8 on Android, so it
        // matches the logged text.
        Uranus.deliverMessage(Uranus.CHANNEL_HUAWEI, new String(msg));
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Log.i(Uranus.TAG, "onEvent: " + event + " extras: " + extras);

        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // 0 is the default when the key is absent, so only a real id cancels a notification.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            Log.i(Uranus.TAG, "receive extented notification message: " + extras.getString("pushMsg"));
        }
        // The superclass handler runs after the local handling, for every event.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        try {
            String content = "The current push status： " + (pushState ? "Connected" : "Disconnected");
            Log.i(Uranus.TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
