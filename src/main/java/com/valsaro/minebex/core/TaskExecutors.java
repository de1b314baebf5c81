package com.valsaro.minebex.core;

import java.util.concurrent.ExecutorService;

/**
 * Short name for the shared background pool of ExecutorManager.
 */
public class TaskExecutors {

    /**
     * Tasks run here share the threads of ExecutorManager's single pool.
     */
    public static ExecutorService get() {
        return ExecutorManager.getExecutor();
    }
}
