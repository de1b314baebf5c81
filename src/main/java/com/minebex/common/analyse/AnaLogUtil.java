/*
 * A singleton that hands each event first to the optional debug dumper, then to Analytics's
 * tracker.
 */
package com.minebex.common.analyse;

import java.util.Map;

/**
 * Sends list exposure and similar events; a debug dumper, when set, sees each one too.
 */
public class AnaLogUtil {
    private static final AnaLogUtil INSTANCE = new AnaLogUtil();
    private DebugDumper debugDumper;

    public interface DebugDumper {
        void dump(String eventName, Map<String, Object> params);
    }

    public static AnaLogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The dumper receives the same params map object before trackEvent, so anything it puts in the
     * map reaches the tracked event.
     */
    public void onEvent(String eventName, Map<String, Object> params) {
        if (debugDumper != null) {
            debugDumper.dump(eventName, params);
        }
        Analytics.getInstance().trackEvent(eventName, params);
    }

    public DebugDumper getDebugDumper() {
        return debugDumper;
    }

    public void setDebugDumper(DebugDumper debugDumper) {
        this.debugDumper = debugDumper;
    }
}
