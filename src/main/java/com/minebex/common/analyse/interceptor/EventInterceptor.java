package com.minebex.common.analyse.interceptor;

import com.minebex.common.analyse.bean.Event;

/**
 * Decides whether an event is stored: false drops it.
 */
public interface EventInterceptor {
    boolean accept(Event event);

    /**
     * intercept forwards to accept; true keeps the event, false drops it.
     */
    default boolean intercept(Event event) {
        return accept(event);
    }
}
