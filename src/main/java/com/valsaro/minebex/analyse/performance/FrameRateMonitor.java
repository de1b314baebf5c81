/*
 * Singleton frame callback that, once start() runs in a sampled session, re-posts itself on every
 * frame, counts frames and measures the gap between consecutive frame timestamps. Gaps in the slow
 * range are added to a running total for whatever page name was last set, and each gap is passed
 * to every registered FrameListener. stopAndReport() unregisters the callback and resets the
 * count. It then sends one frame_skip event that lists each page with its total, expressed in 60
 * Hz frame periods, and clears the totals.
 */
package com.valsaro.minebex.analyse.performance;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.analyse.PageSessionManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 通过Choreographer统计各页面超过50ms的慢帧耗时并上报
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FrameRateMonitor implements Choreographer.FrameCallback {

    /**
     * Frames seen since the last stopAndReport; exposed through the static getFrameCount.
     */
    private long frameCount;
    private long lastFrameTime = 0;//上一帧的时间戳
    private String pageName;//当前页面的名称
    /**
     * Slow-frame time per page in nanoseconds, since Choreographer passes frame times in
     * nanoseconds; a null pageName is a valid key here.
     */
    private android.support.v4.util.ArrayMap<String, Long> pageSkips;
    private Set<FrameListener> listeners;

    private static FrameRateMonitor instance;

    private FrameRateMonitor() {
        frameCount = 0;//重置
        lastFrameTime = 0;
        pageSkips = new android.support.v4.util.ArrayMap<>();
        listeners = new HashSet<FrameListener>();
    }

    /**
     * start() and getFrameCount both go through this one instance, so the callback and the counter
     * share the same state.
     */
    public static FrameRateMonitor getInstance() {
        if (instance == null) {
            instance = new FrameRateMonitor();
        }
        return instance;
    }

    public void addListener(FrameListener l) {
        listeners.add(l);
    }

    public void removeListener(FrameListener l) {
        listeners.remove(l);
    }

    public void setPageName(String name) {
        this.pageName = name;
    }

    public void start() {
        //开始帧率监听
        if (PageSessionManager.getInstance().isSampled()) {
            // Unsampled sessions never register the callback, so nothing is counted or reported
            // for them.
            Choreographer c = Choreographer.getInstance();
            c.postFrameCallback(FrameRateMonitor.getInstance());
        }
    }

    public static long getFrameCount() {
        return FrameRateMonitor.getInstance().frameCount;
    }

    @Override
    public void doFrame(long currentTimeMills) {
        frameCount++;
        // The first frame only stores its timestamp. lastFrameTime is not reset by stopAndReport,
        // so after a restart the first gap runs from the last frame before the stop; the 1 s bound
        // below drops it when that pause was long.
        if (lastFrameTime != 0) {
            long dur = currentTimeMills - lastFrameTime;
            // Counts only gaps strictly between 50,000,000 ns and 1,000,000,000 ns. For example, a
            // 120 ms gap adds 120,000,000 to the page's total, while a 1.5 s gap is ignored.
            if (dur > 50 * 1000000 && dur < 1000000000) {
                long total = 0;
                if (pageSkips.containsKey(pageName)) {
                    total = pageSkips.get(pageName);
                }
                // Listeners receive the raw gap in nanoseconds, not the running total.
                pageSkips.put(pageName, total + dur);
                for (FrameListener l : listeners) {
                    l.onFrame(dur);
                }
            }
        }
        lastFrameTime = currentTimeMills;
        Choreographer c = Choreographer.getInstance();
        // Choreographer runs a posted callback once, so re-posting is what keeps the measurement
        // going.
        c.postFrameCallback(this);
    }

    public void stopAndReport() {
        frameCount = 0;//重置
        Choreographer choreographer = Choreographer.getInstance();
        // Removing the pending callback ends the re-post loop.
        choreographer.removeFrameCallback(this);
        Iterator<Map.Entry<String, Long>> i = pageSkips.entrySet().iterator();
        StringBuilder returnCodeGather = new StringBuilder();
        StringBuilder timeGather = new StringBuilder();
        while (i.hasNext()) {
            Map.Entry<String, Long> e = i.next();
            returnCodeGather.append(e.getKey()).append(",");
            // Divides by 16,600,000 ns, roughly one 60 Hz frame, truncating: 120,000,000 ns
            // becomes 7.
            timeGather.append(Long.toString(e.getValue() / 16600000L)).append(",");//60hz
        }
        HashMap map = new HashMap();
        // Pages and times are joined in the same map order, each followed by a comma, for example
        // "a,b," and "7,3,". Both are empty strings when no slow frame was recorded.
        map.put("page", returnCodeGather.toString());
        map.put("time", timeGather.toString());
        // Totals are cleared before sending, so each report covers only the period since the
        // previous one.
        pageSkips.clear();
        Analytics.getTracker().trackEventWithLocation("frame_skip", map, "big_data_2");
    }
}
