package com.valsaro.minebex.analyse;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks events of the current page: each event gets the page's base params added (values the
 * caller gave win).
 */
public class AnalyseTracker {
    /**
     * getInstance and getTracker return this same single instance.
     */
    private static final AnalyseTracker INSTANCE = new AnalyseTracker();

    public static AnalyseTracker getInstance() {
        return INSTANCE;
    }

    public static AnalyseTracker getTracker() {
        return INSTANCE;
    }

    /**
     * Page params go in first, so the caller's values win on shared keys. With no current page, or
     * with null params, that part is skipped.
     */
    public void trackEvent(String eventName, Map<String, Object> params) {
        Map<String, Object> map = new HashMap<>();
        PageInfo page = PageSessionManager.getInstance().getCurrentPage();
        if (page != null) {
            map.putAll(page.getBaseParams());
        }
        if (params != null) {
            map.putAll(params);
        }
        com.minebex.common.analyse.Analytics.getTracker().trackEvent(eventName, map);
    }

    /**
     * Does the same as trackEvent.
     */
    public void logEvent(String eventName, Map<String, Object> params) {
        trackEvent(eventName, params);
    }
}
