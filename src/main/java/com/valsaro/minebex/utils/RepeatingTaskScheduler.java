/*
 * A singleton that registers with the default EventBus when it is built and keeps tasks by key.
 * schedule() stores a task and may run it at once, but nothing repeats until a ResumeTasksEvent
 * arrives. That event posts catch-up runs and re-arms a self-reposting runnable for each task with
 * a positive interval, and a PauseTasksEvent removes them all. Everything is posted to one
 * Handler, bound to the Looper of the thread that first calls getInstance.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Message;

import com.valsaro.minebex.model2.ResumeTasksEvent;
import com.valsaro.minebex.model2.PauseTasksEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs keyed tasks on the Handler's thread and pauses or restarts all of them on events.
 */
public class RepeatingTaskScheduler {
    // task中的任务必须立即返回，不能阻塞
    public static class ScheduledTask {
        /**
         * The map key. A task scheduled under the same key replaces this one.
         */
        private String key;
        private Runnable task;
        private long delayMs; // 延迟发送
        /**
         * Created by startTimers and kept so that it can be removed later.
         */
        public Runnable repeatRunnable;

        /**
         * A value of zero or below means the task never repeats.
         */
        private long intervalMs;
        private boolean enabled;
        private boolean runImmediately;
        /**
         * Set by schedule() and consumed by the next startTimers pass, so only one resume skips
         * its catch-up run.
         */
        private boolean skipNext;

        /**
         * Wall-clock milliseconds of the last post. The catch-up check measures elapsed time from
         * here.
         */
        public long lastRunTime = 0;

        public ScheduledTask(String key, Runnable task, long intervalMs, long delayMs, boolean enabled, boolean runImmediately) {
            this.key = key;
            this.task = task;
            this.intervalMs = intervalMs;
            this.delayMs = delayMs;
            this.enabled = enabled;
            this.runImmediately = runImmediately;
        }


    }

    /**
     * Keyed by task key, so scheduling a duplicate key replaces the earlier entry.
     */
    private Map<String, ScheduledTask> timers = new HashMap<String, ScheduledTask>();
    private static RepeatingTaskScheduler instance;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Synchronized so that threads calling it at the same moment get the same single instance.
     */
    public synchronized static RepeatingTaskScheduler getInstance() {
        if (instance == null) {
            instance = new RepeatingTaskScheduler();
        }
        return instance;
    }

    private RepeatingTaskScheduler() {
        // onEventMainThread methods are delivered on the main thread, so pause and resume run
        // there.
        EventBus.getDefault().register(this);
    }

    /**
     * An enabled task runs once at once. Without runImmediately, the next startTimers pass skips
     * its catch-up run.
     */
    public void schedule(ScheduledTask timer) {
        if (timer.enabled){
            handler.post(timer.task);
            timer.lastRunTime = System.currentTimeMillis();
            if (!timer.runImmediately){
                timer.skipNext = true;
            }
        }
        // The task is stored even when disabled, so a restart still gives it a repeat runnable if
        // intervalMs is above 0.
        ScheduledTask old = timers.put(timer.key, timer);
        // Stops the replaced entry's repeating runnable from reposting. Scheduling the same object
        // again leaves its own runnable alone.
        if (old != null && old != timer && old.repeatRunnable != null) {
            handler.removeCallbacks(old.repeatRunnable);
        }
    }

    private void startTimers(){
        for(Map.Entry<String, ScheduledTask> entry : timers.entrySet()){
            final ScheduledTask task = entry.getValue();

            if (task.enabled) {
                if (task.skipNext) {
                    task.skipNext = false;
                }else if ((task.delayMs != 0 && (System.currentTimeMillis() - task.lastRunTime) > task.delayMs) || (System.currentTimeMillis() - task.lastRunTime) > task.intervalMs) {
                    task.lastRunTime = System.currentTimeMillis();
                    handler.post(task.task);
                }
            }

            if (task.intervalMs > 0) {
                // A new runnable is made on every start, and the previous one is removed first.
                if (task.repeatRunnable != null) {
                    handler.removeCallbacks(task.repeatRunnable);
                }
                task.repeatRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // post only queues the task, so the stamps before and after it are nearly
                        // equal.
                        task.lastRunTime = System.currentTimeMillis();
                        handler.post(task.task);
                        task.lastRunTime = System.currentTimeMillis(); // 假设task即刻返回
                        // Reposts itself, so it repeats every intervalMs until it is removed.
                        handler.postDelayed(this, task.intervalMs);
                    }
                };
                // The first repeat fires one interval after the resume, not one interval after
                // lastRunTime.
                handler.postDelayed(task.repeatRunnable, task.intervalMs);
            }
        }
    }

    private void stopTimers(){
        for(Map.Entry<String, ScheduledTask> entry : timers.entrySet()){

            ScheduledTask task = entry.getValue();
            // Also drops queued runs of the task itself that have not started yet, such as a
            // catch-up post.
            handler.removeCallbacks(task.task);
            if (task.repeatRunnable != null){
                handler.removeCallbacks(task.repeatRunnable);
            }
        }
    }

    /**
     * 所有Timer停止
     */
    public void onEventMainThread(PauseTasksEvent ds){
        stopTimers();
    }

    /**
     * 所有Timer重启
     */
    public void onEventMainThread(ResumeTasksEvent ds) {
        startTimers();
    }
}
