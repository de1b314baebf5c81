// Stand-in for the vivo push SDK's UPSNotificationMessage.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    /**
     * Nothing sets it here, so it stays 0.
     */
    private long msgId;
    private Map<String, String> params = new HashMap<>();

    public long getMsgId() {
        return msgId;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
