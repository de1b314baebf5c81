/*
 * Holds one Event in upload form: type, time and sequence are copied from the Event, and its kv
 * JSON is parsed by JsonParser.parseMap, which gives an empty map rather than null when kv is not
 * a JSON object.
 */
package com.minebex.common.analyse;

import com.minebex.common.analyse.bean.Event;

import java.util.Map;

/**
 * An event as it is uploaded: its kv JSON opened up into a map.
 */
class EventWrapper {
    private final String eventType;
    private final Map<String, Object> kv;
    private final long tm;
    private final long seq;

    EventWrapper(Event event) {
        eventType = event.getEventType();
        kv = JsonParser.parseMap(event.getKv());
        tm = event.getTm();
        seq = event.getSeq();
    }

    String getEventType() {
        return eventType;
    }

    Map<String, Object> getKv() {
        return kv;
    }
}
