// Stand-in for the Weex SDK's WXSDKManager: fired events are kept per instance so they can be read.
package com.taobao.weex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final List<Object[]> firedEvents = new ArrayList<>();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only recorded; Weex passes the event on to the page's JS.
     */
    public synchronized void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        firedEvents.add(new Object[]{instanceId, ref, type, params, domChanges});
    }

    public synchronized List<Object[]> getFiredEvents() {
        return new ArrayList<>(firedEvents);
    }
}
