/*
 * Java object exposed to script that forwards each posted string to a process-wide processor,
 * together with the current context and engine. The processor is static and set at most once. The
 * context is held weakly, so a destroyed activity is not retained.
 */
package com.minebex.android.hbautumn.js;

import android.content.Context;
import android.util.Log;

import com.squareup.duktape.Duktape;

import java.lang.ref.WeakReference;

public class JsBridgeImpl implements JsBridge {

    private static final String TAG = "JsBridgeImpl";
    public static JsBridgeProcessor sJsBridgeProcess;

    private WeakReference<Context> contextRef;
    Duktape duktape;

    public JsBridgeImpl(Context context, Duktape duktape) {
        contextRef = new WeakReference<>(context);
        this.duktape = duktape;
        if (sJsBridgeProcess != null) {
            sJsBridgeProcess.onContextChanged(context);
        }
    }

    public void refreshContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * The first non-null processor wins, and later calls are ignored.
     */
    public static void setJsBridgeProcess(JsBridgeProcessor jsBridgeProcess) {
        if (sJsBridgeProcess == null) {
            sJsBridgeProcess = jsBridgeProcess;
        }
    }

    @Override
    public void postMessage(String str) {
        Log.d(TAG, str);
        Context context = contextRef.get();
        // Messages are dropped once the context has been collected.
        if (context == null) {
            Log.e(TAG, "Activity is recycled....");
            return;
        }
        if (sJsBridgeProcess != null) {
            sJsBridgeProcess.onMessage(contextRef.get(), str, duktape);
        }
    }
}
