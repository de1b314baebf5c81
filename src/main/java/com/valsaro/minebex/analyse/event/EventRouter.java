/*
 * Routes each analytics event to one of three processors, chosen by a mode number from the config
 * manager's migration map. The event's kv string is parsed as JSON. If it has e_name, that name is
 * searched among the registry's values to find its key. If it has only nz_id, that id is looked up
 * among the registry's keys, and the mapped e_name is written back into kv before processing. The
 * key found selects the mode. Events with neither field, or with a name that is not registered,
 * are returned unchanged.
 */
package com.valsaro.minebex.analyse.event;

import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.filter.EventFilter;
import com.valsaro.minebex.config.HBConfigManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRouter implements EventFilter {

    /**
     * Each router builds its three processors once and reuses them for every event.
     */
    private DefaultProcessor defaultProcessor;
    private TimingProcessor timingProcessor;
    private FrameProcessor frameProcessor;

    public EventRouter() {
        defaultProcessor = new DefaultProcessor();
        timingProcessor = new TimingProcessor();
        frameProcessor = new FrameProcessor();
    }

    /**
     * 分发Event后始终返回false
     */
    @Override
    public boolean filter(Event event) {
        routeEvent(event);
        return false;
    }

    private Event routeEvent(Event event) {
        // Read on every call; keys are registry keys and values are processor modes.
        HashMap<String, Integer> modeMap = HBConfigManager.getInstance().getNezhaEventMigration();
        JSONObject dJson;
        try {
            // A kv that is not valid JSON throws JSONException, so the event is returned exactly
            // as passed in.
            dJson = new JSONObject(event.getKv());
            // e_name takes precedence: when both fields are present, nz_id is never looked at.
            if (dJson.has("e_name")) {
                String enameC = dJson.optString("e_name");//客户端定义的e_name
                //首先判断e_name是用来干什么的
                if (!TextUtils.isEmpty(enameC) && EventRegistry.getRegistry().containsValue(enameC)) {
                    // Reverse lookup: the first registry entry whose value equals the client name
                    // gives the key. If several keys share that value, which one wins depends on
                    // HashMap iteration order.
                    String key = null;
                    for (Map.Entry<String, String> e : EventRegistry.getRegistry().entrySet()) {
                        if (TextUtils.equals(e.getValue(), enameC)) {
                            key = e.getKey();
                            break;
                        }
                    }
                    // Mode 1 is the fallback for keys with no migration entry. For example, with
                    // modeMap {"a":2} an event registered under "a" goes to timingProcessor, and
                    // every other registered event goes to defaultProcessor.
                    int mode = 1;
                    if (modeMap.containsKey(key)) {
                        mode = modeMap.get(key);
                    }
                    if (mode == 2) {
                        event = timingProcessor.process(event);
                    } else if (mode == 3) {
                        event = frameProcessor.process(event);
                    } else {
                        event = defaultProcessor.process(event);
                    }
                }
            } else if (dJson.has("nz_id")) {
                String nzid = dJson.optString("nz_id");//我们定义的nz_id
                int mode = 1;
                // An empty or unregistered nz_id skips everything below, so even kv stays as it
                // was.
                if (!TextUtils.isEmpty(nzid) && EventRegistry.getRegistry().containsKey(nzid)) {
                    if (modeMap.containsKey(nzid)) {
                        mode = modeMap.get(nzid);
                    }
                    String s = EventRegistry.getRegistry().get(nzid);
                    if (!TextUtils.isEmpty(s)) {
                        // Adds the mapped name as e_name; an empty mapping leaves the field
                        // absent.
                        dJson.put("e_name", s);
                    }
                    // kv is replaced with the re-serialized JSON even when no e_name was added.
                    event.setKv(dJson.toString());
                    // The mapping is the same as in the e_name branch: mode 2 goes to timing,
                    // mode 3 goes to frame and everything else goes to default.
                    if (mode == 2) {
                        event = timingProcessor.process(event);
                    } else if (mode == 3) {
                        event = frameProcessor.process(event);
                    } else {
                        event = defaultProcessor.process(event);
                    }
                }
            }
        } catch (JSONException e) {
            // A failure to parse or put only logs the stack trace; routing is skipped and filter
            // still returns false.
            e.printStackTrace();
        }
        return event;
    }
}
