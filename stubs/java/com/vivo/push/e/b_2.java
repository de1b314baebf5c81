// Stand-in for the vivo push SDK's UPSNotificationMessage (obfuscated as e.b_2): t()=getParams, f()=getMsgId.
package com.vivo.push.e;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private long msgId;
    private Map<String, String> params = new HashMap<>();

    public long f() {
        return msgId;
    }

    public Map<String, String> t() {
        return params;
    }
}
