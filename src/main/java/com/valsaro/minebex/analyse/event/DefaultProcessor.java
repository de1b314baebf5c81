package com.valsaro.minebex.analyse.event;

import com.minebex.common.analyse.bean.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processes events routed by EventRouter. Leaves the event as it is.
 */
public class DefaultProcessor {

    public Event process(Event event) {
        return event;
    }

    /**
     * kv is parsed and written back to add one key, and an existing key is overwritten. A JSON or
     * null-pointer failure leaves the event as it was.
     */
    static Event put(Event event, String key, long value) {
        try {
            JSONObject kv = new JSONObject(event.getKv());
            kv.put(key, value);
            event.setKv(kv.toString());
        } catch (JSONException | NullPointerException e) {
            // kv is not JSON: left unchanged
        }
        return event;
    }
}
