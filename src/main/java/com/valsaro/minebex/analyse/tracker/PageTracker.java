/*
 * A single shared instance reports web page lifecycle events through AnalyseTracker. Each event
 * carries the page url in its params, or an empty string when the url is null. onPageStart records
 * a start time for each url. onPageFinished removes that time and reports the elapsed load time,
 * so each start is timed at most once, and onExit discards starts that never finished.
 */
package com.valsaro.minebex.analyse.tracker;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.AnalyseTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks web pages shown in a web view: load time, url changes, leaving and errors.
 */
public class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();
    private final Map<String, Long> startTimes = new HashMap<>();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    /**
     * A second start for the same url overwrites the earlier start time.
     */
    public void onPageStart(String url, long startTime) {
        if (url != null) {
            startTimes.put(url, startTime);
        }
    }

    public void onPageFinished(String url) {
        // A finish with no recorded start, or with a null url, reports nothing.
        Long start = url == null ? null : startTimes.remove(url);
        if (start != null) {
            Map<String, Object> map = params(url);
            // For example, a page started at 1000 ms and finished at 1350 ms gives a load_time of
            // 350.
            map.put("load_time", System.currentTimeMillis() - start);
            AnalyseTracker.getInstance().trackEvent("h5_performance", map);
        }
    }

    public void onUrlChanged(String url, String lastUrl) {
        // Equal urls report nothing; this includes the case where both are null.
        if (TextUtils.equals(url, lastUrl)) {
            return;
        }
        Map<String, Object> map = params(url);
        map.put("last_url", lastUrl);
        AnalyseTracker.getInstance().trackEvent("h5_url_change", map);
    }

    public void onPageEnter(String url) {
        AnalyseTracker.getInstance().trackEvent("h5_page_enter", params(url));
    }

    public void onPageLeave(String url) {
        AnalyseTracker.getInstance().trackEvent("h5_page_leave", params(url));
    }

    public void onPageError(String url, int errorCode, String description) {
        Map<String, Object> map = params(url);
        map.put("error_code", errorCode);
        map.put("error_msg", description);
        AnalyseTracker.getInstance().trackEvent("h5_error", map);
    }

    /** The web container is closed: pages still loading are dropped without a load time. */
    public void onExit() {
        startTimes.clear();
    }

    private static Map<String, Object> params(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url == null ? "" : url);
        return map;
    }
}
