/*
 * A shared single-thread queue: submitted analytics tasks run one after another, in submission
 * order.
 */
package com.minebex.common.analyse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs analytics work off the main thread, one task at a time.
 */
public class AnalyseExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // A daemon thread, so pending analytics work never keeps the process alive on its own.
            Thread thread = new Thread(r, "analyse");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
