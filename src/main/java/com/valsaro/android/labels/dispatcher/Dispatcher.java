/*
 * One shared instance owns a single-thread executor, so tasks given to execute run one at a time,
 * in submission order, off the caller's thread.
 */
package com.valsaro.android.labels.dispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background thread on which labels are built. */
public final class Dispatcher {
    private static final Dispatcher INSTANCE = new Dispatcher();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private Dispatcher() {
    }

    public static Dispatcher get() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
