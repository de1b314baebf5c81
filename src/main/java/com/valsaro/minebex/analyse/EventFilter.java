/*
 * Rewrites analytics events in place before dispatch and lets all of them through. Performance and
 * cache event types move to the "big_data_2" location, "h5_error" events are renamed to
 * "h5_monitor", and the key-value payload of both H5 kinds is written to the "WebInfo" logger.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.filter.IEventFilter;
import com.minebex.log.EventLogger;

public class EventFilter implements IEventFilter {
    @Override
    public boolean filter(Event event) {
        String eventType = event.getEventType();
        if (!TextUtils.isEmpty(eventType)) {
            // Any type beginning with "perf_" matches, for example "perf_launch", as well as the
            // three exact names.
            if (eventType.startsWith("perf_") || TextUtils.equals(eventType, "hybridInCache")
                    || TextUtils.equals(eventType, "h5_performance") || TextUtils.equals(eventType, "session_invalid_3")) {
                event.setLocation("big_data_2");
            }

            // The location check runs before this rename, so a renamed event keeps the location it
            // already had.
            if (TextUtils.equals(eventType, "h5_error")) {
                event.setEventType("h5_monitor");

                EventLogger.getLogger("WebInfo").error(event.getKv());
            } else if (TextUtils.equals(eventType, "h5_monitor")) {
                EventLogger.getLogger("WebInfo").info(event.getKv());
            }
        }

        // 不过滤事件
        return false;
    }
}
