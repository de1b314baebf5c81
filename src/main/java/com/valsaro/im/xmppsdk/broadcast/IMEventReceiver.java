/*
 * Relays connection-state broadcasts to a single IMEventListener, choosing which callback to
 * invoke from the intent's action string.
 */
package com.valsaro.im.xmppsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class IMEventReceiver extends BroadcastReceiver {

    /**
     * Not null-checked, so a null listener makes onReceive throw for any recognized action.
     */
    IMEventListener mListener;

    public IMEventReceiver(IMEventListener listener) {
        mListener = listener;
    }

    /**
     * TextUtils.equals makes a null action match nothing, and unknown actions are ignored. Senders
     * must use these exact strings, e.g. "IM_badToken" reaches tokenIsDisable and
     * "IM_reconnectiong" reaches onReconnecting.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(),
                "IM_authenticated")) {
            mListener.onAuthenticated();
        } else if (TextUtils.equals(intent.getAction(),
                "IM_onconnect")) {
            mListener.onConnect();
        } else if (TextUtils.equals(intent.getAction(),
                "IM_disconnect_error")) {
            mListener.onExceptionDisconnect();
        } else if (TextUtils.equals(intent.getAction(),
                "IM_reconnectiong")) {
            mListener.onReconnecting();
        } else if (TextUtils.equals(intent.getAction(),
                "IM_disconnect")) {
            mListener.onDisconnect();
        } else if (TextUtils.equals(intent.getAction(),
                "IM_badToken")) {
            mListener.tokenIsDisable();
        } else if (TextUtils.equals(intent.getAction(),
                "IM_logining")) {
            mListener.onLogining();
        }
    }
}
