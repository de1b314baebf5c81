/*
 * Keeps keyed delayed runnables on one Handler and pauses or resumes them all when PauseTasksEvent
 * or ResumeTasksEvent arrives through EventBus. A task stays in pendingTasks from schedule until
 * it runs, and resume re-posts exactly those entries.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;

import com.valsaro.minebex.model2.PauseTasksEvent;
import com.valsaro.minebex.model2.ResumeTasksEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 延时任务调度器
 *
 */
public class TaskScheduler {

    public static class DelayedTask {

        private String key;
        private Runnable runnable;
        private long delayMillis;

        public DelayedTask(final String key, final Runnable runnable, long delayMillis) {
            this.key = key;
            // A task that has run is no longer pending, so a resume does not post it again.
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    // Removes the entry only while it still maps to this task, so a newer task
                    // under the same key stays pending.
                    if (getInstance().pendingTasks.get(key) == DelayedTask.this) {
                        getInstance().pendingTasks.remove(key);
                    }
                    runnable.run();
                }
            };
            this.delayMillis = delayMillis;
        }
    }

    private static TaskScheduler instance;

    /**
     * The first call also creates the Handler, which binds to the calling thread's looper, so that
     * thread must have one.
     */
    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    private Map<String, DelayedTask> pendingTasks = new HashMap<>();

    private Handler handler = new Handler();

    private TaskScheduler() {
        EventBus.getDefault().register(this);
    }

    public void schedule(DelayedTask task) {
        // A delay of zero or less is stored but never posted, here or on resume.
        if (task.delayMillis > 0) {
            handler.postDelayed(task.runnable, task.delayMillis);
        }
        pendingTasks.put(task.key, task);
    }

    private void resumeTasks() {
        for (Map.Entry<String, DelayedTask> entry : pendingTasks.entrySet()) {
            DelayedTask task = entry.getValue();
            if (task.delayMillis > 0) {
                // Re-posts with the full delay, not the remaining time: a 5000 ms task paused
                // after 3000 ms runs 5000 ms after the resume.
                handler.postDelayed(task.runnable, task.delayMillis);
            }
        }
    }

    private void cancelTasks() {
        for (Map.Entry<String, DelayedTask> entry : pendingTasks.entrySet()) {
            DelayedTask task = entry.getValue();
            handler.removeCallbacks(task.runnable);
        }
    }

    public void onEventMainThread(PauseTasksEvent event) {
        cancelTasks();
    }

    public void onEventMainThread(ResumeTasksEvent event) {
        resumeTasks();
    }
}
