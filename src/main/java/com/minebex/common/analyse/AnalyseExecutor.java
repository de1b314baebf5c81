package com.minebex.common.analyse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs analytics work off the main thread, one task at a time.
 */
public class AnalyseExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
