/*
 * Receives vivo push events. A new registration ID is logged in debug mode and passed to
 * Uranus.deliverClientId under channel number 5. For a tapped notification, its vivo_data
 * parameter is passed to Uranus.deliverPassThrough under the same number.
 */
package com.valsaro.android.uranus.vivo;

import android.content.Context;
import android.util.Log;

import com.valsaro.android.uranus.DebugFlags;
import com.valsaro.android.uranus.Uranus;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * 继承OpenClientPushMessageReceiver：
 * 用于接收clientID.
 */
public class MsgReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(final Context context, final UPSNotificationMessage msg) {
        // Both the message and its parameter map must be non-null, otherwise the click is ignored.
        // A map without vivo_data still delivers, with a null content string.
        if (msg != null && msg.getParams() != null) {
            String content_string = msg.getParams().get("vivo_data");
            String msgStr = "通知点击 msgId " + msg.getMsgId() + " ;contentString=" + content_string;
            if (DebugFlags.debugEnabled) {
                Log.d("PushMessageReceiver", msgStr);
            }
            Uranus.deliverPassThrough(5, content_string);
        }
    }

    /**
     * 接收device token
     *
     * @param context  context的上下文
     * @param regId 传递的参数
     */
    @Override
    public void onReceiveRegId(final Context context, String regId) {
        String s = "onReceiveRegId regId = " + regId;
        if (DebugFlags.debugEnabled) {
            Log.d("PushMessageReceiver", s);
        }
        Uranus.deliverClientId(context, 5, regId);
    }


}
