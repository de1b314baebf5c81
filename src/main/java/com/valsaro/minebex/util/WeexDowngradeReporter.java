/*
 * Sends a weex_downgrade_error analytics event. Its parameters are the current page's params, when
 * a page is active, overlaid with caller-supplied key and value pairs.
 */
package com.valsaro.minebex.util;

import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;

import java.util.HashMap;

/**
 * Weex 降级统计打点
 */
public class WeexDowngradeReporter {

    public static void reportDowngradeError(Object... extraData) {
        HashMap<String, Object> map = new HashMap<>();
        PageInfo pageInfo = PageSessionManager.getInstance().getCurrentPage();
        if (pageInfo != null) {
            map.putAll(pageInfo.getParams());
        }
        // extraData is read as alternating key and value pairs, and a trailing key without a value
        // is dropped, so ("a", 1, "b") adds only a=1; pairs override page params with the same
        // key.
        for (int i = 0; i < extraData.length; i += 2) {
            if ((i + 1) < extraData.length) {
                map.put(extraData[i].toString(), extraData[i + 1]);
            }
        }

        Analytics.getTracker().trackEvent("weex_downgrade_error", map);
    }
}
