/*
 * Keeps a static list of open activities, added and removed by callers, so finishAll can finish
 * them all; every method locks on the class.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, so all of them can be closed at once.
 */
public class ActivityRegistry {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void register(Activity activity) {
        sActivities.add(activity);
    }

    public static synchronized void unregister(Activity activity) {
        sActivities.remove(activity);
    }

    public static synchronized void finishAll() {
        // Walks a copy so the list can change meanwhile; activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}
