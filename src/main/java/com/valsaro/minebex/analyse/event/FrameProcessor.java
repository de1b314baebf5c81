package com.valsaro.minebex.analyse.event;

import com.minebex.common.analyse.bean.Event;
import com.valsaro.minebex.analyse.performance.FrameRateMonitor;

/**
 * Processes events routed by EventRouter. Adds the frames drawn so far ("fc") to its kv.
 */
public class FrameProcessor {

    /**
     * The count is read when the event is processed. An existing "fc" is replaced.
     */
    public Event process(Event event) {
        return DefaultProcessor.put(event, "fc", FrameRateMonitor.getFrameCount());
    }
}
