/*
 * Builds a product click event from the caller's base parameters plus per-item fields and reports
 * it to AnalyseManager under one fixed event name.
 */
package com.valsaro.minebex.bizview.helper;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.AnalyseManager;

import java.util.HashMap;

public class ProductClickTracker {

    public static void trackItemClick(HashMap<String, Object> statParams, String region,
                                      String title, String target, int iid, String itemTrackData) {
        HashMap<String, Object> event = new HashMap<>();
        // Copied into a new map, so the keys added below never reach the caller's statParams.
        event.putAll(statParams);
        if (!TextUtils.isEmpty(region)) {
            event.put("region", region);
        }

        event.put("title", title);
        event.put("target", target);

        // -1 marks a missing item id and leaves the key out. Title and target are put even when
        // null or empty.
        if (iid != -1) {
            event.put("item_id", iid);
        }
        if (!TextUtils.isEmpty(itemTrackData)) {
            event.put("item_track_data", itemTrackData);
        }

        sendClick(event);
    }

    public static void sendClick(HashMap<String, Object> event) {
        AnalyseManager.getInstance().onClick("\u5168\u90e8\u5546\u54c1_\u70b9\u51fb", event);
    }
}
