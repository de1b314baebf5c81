// Stand-in for the Weex SDK's WXPerformance: render timings of an instance.
package com.taobao.weex.common;

import java.util.HashMap;
import java.util.Map;

public class WXPerformance {
    public String pageName;
    public long networkTime;
    public long screenRenderTime;
    public long totalTime;

    public Map<String, Double> getMeasureMap() {
        Map<String, Double> map = new HashMap<>();
        map.put("networkTime", (double) networkTime);
        map.put("screenRenderTime", (double) screenRenderTime);
        map.put("totalTime", (double) totalTime);
        return map;
    }
}
