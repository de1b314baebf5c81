/*
 * Delivers messages on the main thread to a callback held only weakly, so a pending message does
 * not keep it alive; once it is collected, messages are dropped.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MainHandler extends Handler {

    public interface NLHandlerCallback {
        // 处理MainHandler在主线程收到的消息
        public void handleMessage(Message message);
    }

    private WeakReference<NLHandlerCallback> listenerRef;

    public MainHandler(NLHandlerCallback listener) {
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message message) {
        NLHandlerCallback listener = listenerRef.get();
        if (listener != null)
            listener.handleMessage(message);
    }
}
