package com.minebex.common.analyse.callback;

import com.minebex.common.analyse.bean.Event;

/**
 * Sees every event before it is stored (and may change it); true asks for an upload right away.
 * config.EventFilter, filter.EventFilter and filter.IEventFilter are this type under other names.
 */
public interface EventFilter {
    boolean filter(Event event);

    /**
     * shouldFlush forwards to filter, so implementing filter covers both calls.
     */
    default boolean shouldFlush(Event event) {
        return filter(event);
    }
}
