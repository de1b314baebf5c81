/*
 * Creates one named handler thread on first use and shares it, with its handler, as a process-wide
 * singleton.
 */
package com.valsaro.im.xmppsdk;

import android.os.Handler;
import android.os.HandlerThread;

/** The SDK's background thread: reconnects and heartbeats run on its handler. */
public class XmppThread extends HandlerThread {
    private static XmppThread sInstance;
    private Handler mHandler;

    private XmppThread() {
        super("xmpp-thread");
    }

    public static synchronized XmppThread getInstance() {
        if (sInstance == null) {
            sInstance = new XmppThread();
            // The thread must be started before getLooper is called, because getLooper waits for a
            // running thread; the handler is made once here and then shared.
            sInstance.start();
            sInstance.mHandler = new Handler(sInstance.getLooper());
        }
        return sInstance;
    }

    public Handler getHandler() {
        return mHandler;
    }
}
