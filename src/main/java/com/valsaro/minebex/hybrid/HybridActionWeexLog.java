/*
 * Forwards a log line from the page to EventLogger, choosing the severity from the "level"
 * parameter and tagging it with "tag". Nothing is logged when the level or the message is empty.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.log.EventLogger;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;

import org.json.JSONObject;

public class HybridActionWeexLog implements HybridAction {

    /**
     * Keys read from the incoming parameter object.
     */
    private static final String LOG_LEVEL = "level";
    private static final String LOG_MSG = "msg";
    private static final String LOG_TAG = "tag";

    /**
     * Accepted level names; matching is case-sensitive, and any other name logs at info.
     */
    private static final String LOG_LEVEL_TRACK = "TRACK";
    private static final String LOG_LEVEL_INFO = "INFO";
    private static final String LOG_LEVEL_WARN = "WARN";
    private static final String LOG_LEVEL_ERROR = "ERROR";

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        // These defaults keep the values non-null when param is null, so the empty check below
        // skips logging.
        String level = "";
        String msg = "";
        String tag = "";
        try {
            if (param != null) {
                tag = param.optString(LOG_TAG);
                level = param.optString(LOG_LEVEL);
                msg = param.optString(LOG_MSG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(msg)) {
            if (LOG_LEVEL_ERROR.equals(level)) {
                EventLogger.withTag(tag).error(msg);
            } else if (LOG_LEVEL_WARN.equals(level)) {
                EventLogger.withTag(tag).warn(msg);
            } else if (LOG_LEVEL_TRACK.equals(level)) {
                EventLogger.withTag(tag).track(msg);
            } else {
                EventLogger.withTag(tag).info(msg);
            }
        }
    }

}
