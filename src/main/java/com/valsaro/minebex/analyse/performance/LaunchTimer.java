/*
 * Singleton that stores wall-clock timestamps by launch stage number and turns them into durations
 * when reportLaunch finds what it needs. A qualifying report goes out twice. The first is a
 * launch_time event through the Analytics tracker, carrying the core durations, any optional
 * splash time and any names added with addDuration. The second is a launch_time JSON sent through
 * AnalyticsDispatcher with only the four core durations.
 */
package com.valsaro.minebex.analyse.performance;

import android.text.TextUtils;

import com.minebex.common.analyse.Analytics;
import com.google.gson.Gson;
import com.valsaro.minebex.analyse.AnalyticsDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录启动各阶段的时间戳并上报启动耗时。
 * 阶段 1~6 必须全部记录才会上报，阶段 7 为可选的闪屏阶段。
 */
public class LaunchTimer {

    private static LaunchTimer instance;

    private boolean reported = false;

    private LaunchTimer() {
        params = new HashMap();
    }

    public static LaunchTimer getInstance() {
        if (instance == null) {
            instance = new LaunchTimer();
        }
        return instance;
    }

    public void recordTimestamp(int event) {
        // Recording a stage again overwrites its earlier timestamp, so the last call wins.
        timestamps.put(event, System.currentTimeMillis());
    }

    public void reportLaunch() {
        // Also requires stage 6 to fall within 1000 ms of stage 2. For example, stage 2 at 100 and
        // stage 6 at 1200 gives 1100 ms, so nothing is sent and the timestamps are kept.
        if (!reported && hasAllTimestamps() && timestamps.get(6) - timestamps.get(2) < 1000) {
            // Example: stages 1 to 5 at 0, 300, 400, 900 and 1500 give total 1500, app_create 300,
            // home_create 500 and home_show 600.
            long total = timestamps.get(5) - timestamps.get(1);
            long apponCreate = timestamps.get(2) - timestamps.get(1);
            long homeCreate = timestamps.get(4) - timestamps.get(3);
            long homeShow = timestamps.get(5) - timestamps.get(4);
            params.put("total", total);
            params.put("app_create", apponCreate);
            params.put("home_create", homeCreate);
            params.put("home_show", homeShow);
            if (timestamps.containsKey(7)) {
                // Splash time runs from stage 7 to stage 3.
                long l = timestamps.get(3) - timestamps.get(7);
                params.put("splash_execute", l);
            }
            // After clearing, another report needs all six stages recorded again.
            timestamps.clear();
            Analytics.getTracker().trackEvent("launch_time", params);

            Map bdParams = new HashMap();
            // Copies only the four core keys, so splash_execute and names from addDuration are not
            // sent to the dispatcher.
            bdParams.put("total", params.get("total"));
            bdParams.put("app_create", params.get("app_create"));
            bdParams.put("home_create", params.get("home_create"));
            bdParams.put("home_show", params.get("home_show"));
            AnalyticsDispatcher.getInstance().trackEvent("launch_time", new Gson().toJson(bdParams));
        }
    }

    private Map params;

    public void addDuration(String name, long dur) {
        // Empty names are ignored, and the first value for a name is kept. Because params is never
        // cleared, an added name stays in every later tracker report.
        if (!TextUtils.isEmpty(name) && !params.containsKey(name)) {
            params.put(name, dur);
        }
    }

    public void iterateParams() {
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
        }
    }

    private android.support.v4.util.ArrayMap<Integer, Long> timestamps = new android.support.v4.util.ArrayMap<>();

    /**
     * True only when each stage from 1 to 6 has a timestamp.
     */
    private boolean hasAllTimestamps() {
        boolean complete = true;
        for (int i = 1; i <= 6; i++) {
            if (!timestamps.containsKey(i)) {
                complete = false;
                break;
            }
        }
        return complete;
    }
}
