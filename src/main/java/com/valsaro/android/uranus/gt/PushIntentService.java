/*
 * Receives Getui SDK callbacks and forwards only message payloads and client ids to Uranus; the
 * remaining callbacks do nothing.
 */
package com.valsaro.android.uranus.gt;

import android.content.Context;
import android.util.Log;

import com.valsaro.android.uranus.DebugFlags;
import com.valsaro.android.uranus.Uranus;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // A null payload is dropped. Otherwise the bytes are decoded with the platform default
        // charset, which is UTF-8 on Android.
        if (payload != null) {
            String data = new String(payload);
            if (DebugFlags.debugEnabled) Log.d(Uranus.TAG, "[GETUI] GET_MSG_DATA msg: " + data);
            Uranus.deliverMessage(Uranus.CHANNEL_GETUI, data);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        // Logged regardless of DebugFlags.
        Log.d(Uranus.TAG, "[GETUI] receiver GET_CLIENTID : " + cid);
        // If a Getui listener exists, this also stops every other channel before the listener is
        // notified.
        Uranus.deliverClientId(context, Uranus.CHANNEL_GETUI, cid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }
}
