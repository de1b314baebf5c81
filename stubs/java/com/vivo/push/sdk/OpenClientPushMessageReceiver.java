// Stand-in for the vivo push SDK's OpenClientPushMessageReceiver: a(ctx, msg)=onNotificationMessageClicked,
// a(ctx, regId)=onReceiveRegId.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.e.b_2;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    /**
     * Unlike the SDK, dispatches nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void a(Context context, b_2 msg);

    public abstract void a(Context context, String regId);
}
