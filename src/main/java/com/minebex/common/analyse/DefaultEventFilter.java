package com.minebex.common.analyse;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.callback.EventFilter;

/**
 * Asks for an upload when the app goes to the background, so stored events leave with the session.
 */
class DefaultEventFilter implements EventFilter {
    @Override
    public boolean filter(Event event) {
        // A null type gives false, since equals is called on the literals.
        String type = event.getEventType();
        return "sys_stop".equals(type) || "sys_out".equals(type);
    }
}
