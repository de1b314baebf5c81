/*
 * A lazily created singleton that queues runnables onto the main thread through a Handler.
 */
package com.minebex.common.analyse;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs analytics work on the main thread, in posting order.
 */
class MainThreadExecutor {
    private static MainThreadExecutor instance;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    static synchronized MainThreadExecutor getInstance() {
        if (instance == null) {
            instance = new MainThreadExecutor();
        }
        return instance;
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }
}
