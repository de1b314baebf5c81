/*
 * Holds one process-wide cached thread pool, reached statically or through the singleton; both
 * paths return the same executor.
 */
package com.valsaro.minebex.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background thread pool.
 */
public class ExecutorManager {

    private static final ExecutorManager INSTANCE = new ExecutorManager();
    /**
     * Creates threads on demand and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public static ExecutorService getExecutor() {
        return INSTANCE.executor;
    }

    public ExecutorService getExecutorService() {
        return executor;
    }
}
