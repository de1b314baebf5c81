/*
 * Sends an "event_click" analytics event whose parameters merge the current page's parameters with
 * alternating key/value arguments.
 */
package com.valsaro.xdian.xsdk.util;

import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;

import java.util.HashMap;

/**
 * 事件跟踪工具类
 */
public class EventTracker {

    public static void trackClick(Object... columns) {
        HashMap<String, Object> params = new HashMap<>();

        //添加当前页面参数
        PageInfo currentPage = PageSessionManager.getInstance().getCurrentPage();
        if (currentPage != null) {
            params.putAll(currentPage.getPageParams());
        }

        //添加点击事件参数
        for (int i = 0; i < columns.length; i += 2) {
            if (i + 1 < columns.length) {
                params.put(columns[i].toString(), columns[i + 1]);
            }
        }

        Analytics.getTracker().trackEvent("event_click", params);
    }
}
