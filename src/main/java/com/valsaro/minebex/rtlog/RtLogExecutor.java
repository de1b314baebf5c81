package com.valsaro.minebex.rtlog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The one background thread the real-time log writes and uploads on.
 */
public class RtLogExecutor {

    private static final RtLogExecutor instance = new RtLogExecutor();

    /**
     * A single thread runs tasks one at a time, in order. RtLogWorker's unsynchronised state
     * depends on this.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static RtLogExecutor getInstance() {
        return instance;
    }

    /** Runs the task after delayMs (0 runs it next). */
    public void execute(Runnable task, long delayMs) {
        // A negative delay is treated as 0.
        executor.schedule(task, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }
}
