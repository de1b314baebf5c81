/*
 * Two static reporting hooks: one writes an error record of url, code and message as text to the
 * event log, and the other forwards a performance map to analytics under a fixed event name.
 */
package com.valsaro.minebex.weex.utils;

import android.text.TextUtils;

import com.minebex.common.analyse.Analytics;
import com.minebex.log.EventLogger;
import com.valsaro.minebex.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class WeexAnalyser {

    public static void collectException(String url, String errorMsg, String errorCode) {
        // Both message and code must be non-empty; an empty url is still logged.
        if (TextUtils.isEmpty(errorMsg) || TextUtils.isEmpty(errorCode)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("error_code", errorCode);
        map.put("error_msg", errorMsg);
        // The record is written only when logging is enabled and an app tag is set; otherwise it
        // is built and discarded.
        if (EventLogger.isEnabled() && !TextUtils.isEmpty(AppConfig.appTag)) {
            EventLogger.getLogger(AppConfig.appTag)
                    .info(map.toString());
        }
    }

    public static void collectInfo(Map<String, Object> params) {
        // A null or empty map sends no event.
        if (params == null || params.isEmpty()) {
            return;
        }
        Analytics.getInstance().trackEvent("perf_weex_performance", params);
    }
}
