package com.valsaro.minebex.analyse.event;

import com.minebex.common.analyse.bean.Event;

/**
 * Processes events routed by EventRouter. Adds the time the event was processed ("ts", ms) to its kv.
 */
public class TimingProcessor {

    /**
     * This is the processing time, not when the event happened. An existing "ts" is replaced.
     */
    public Event process(Event event) {
        return DefaultProcessor.put(event, "ts", System.currentTimeMillis());
    }
}
