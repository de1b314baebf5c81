package com.valsaro.minebex.compat.launch;

import android.app.Activity;
import android.os.Handler;
import android.util.SparseArray;

import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.update.UpdateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the work the main screen starts at launch: tasks registered for a launch stage, and on
 * create the ads registration and the update check.
 */
public class LaunchDispatcher {

    /** Stage reached when the main screen is being created. */
    public static final int STAGE_HOME_CREATE = 16;

    /**
     * Keyed by stage. A stage's entry is removed once its tasks have run.
     */
    private static final SparseArray<List<Runnable>> stageTasks = new SparseArray<>();
    /**
     * Only grows: runStage with a lower stage never lowers it.
     */
    private static int lastStage;

    private final Activity activity;
    private final Handler handler;
    private boolean updateChecked;

    public LaunchDispatcher(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /** Registers a task to run when the stage is reached (at once if it has been reached). */
    public static synchronized void addStageTask(int stage, Runnable task) {
        // A task registered after its stage runs at once, on the caller's thread and while holding
        // the class lock.
        if (lastStage >= stage) {
            task.run();
            return;
        }
        List<Runnable> tasks = stageTasks.get(stage);
        if (tasks == null) {
            tasks = new ArrayList<>();
            stageTasks.put(stage, tasks);
        }
        tasks.add(task);
    }

    /** Marks the stage reached and runs the tasks registered for it and for earlier stages. */
    public static void runStage(int stage, Activity activity) {
        List<Runnable> toRun = new ArrayList<>();
        synchronized (LaunchDispatcher.class) {
            lastStage = Math.max(lastStage, stage);
            // The loop walks backwards because removeAt shifts later entries. Because of that,
            // tasks of higher stages are queued, and run, before those of lower stages.
            for (int i = stageTasks.size() - 1; i >= 0; i--) {
                if (stageTasks.keyAt(i) <= stage) {
                    toRun.addAll(stageTasks.valueAt(i));
                    stageTasks.removeAt(i);
                }
            }
        }
        // Tasks run outside the lock, so a slow task never blocks other threads that are
        // registering tasks.
        for (Runnable task : toRun) {
            task.run();
        }
    }

    public static synchronized int getLastStage() {
        return lastStage;
    }

    public void dispatchCreate() {
        // Ads registration goes through BundleRouter on every create.
        BundleRouter.open("beibeiaction://minebex/register_ads");
    }

    public void dispatchResume() {
        // The update check runs once, after the first resume, so its dialog shows over the tabs.
        if (!updateChecked) {
            updateChecked = true;
            Runnable check = new Runnable() {
                @Override
                public void run() {
                    // Skipped if the activity is finishing by the time the posted check runs.
                    if (!activity.isFinishing()) {
                        UpdateHelper.checkUpdate(activity, false);
                    }
                }
            };
            if (handler != null) {
                // Posted so the check runs after the current resume finishes. Without a handler it
                // runs at once.
                handler.post(check);
            } else {
                check.run();
            }
        }
    }
}
