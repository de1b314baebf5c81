/*
 * Forwards an analytics event from the web page. It reads the event name from "type" and the event
 * fields from "params", converts the fields to a map, tracks them through Analytics, and then
 * reports success with no result. A missing params object ends the call with an invalid-parameter
 * error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.common.analyse.Analytics;
import com.minebex.common.analyse.JsonParser;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.analyse.PageSessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HybridActionLogEvent implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView view, Context context, HybridCallback callback) {
        String event_type = params.optString("type");
        if (event_type == null) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("type"), null);
        }

        JSONObject params_obj = params.optJSONObject("params");
        if (params_obj == null) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("params"), null);
            return;
        }

        // The JSON object goes through its string form so that JsonParser yields a plain map.
        Map<String, Object> args = JsonParser.parseMap(params_obj.toString());

        HashMap<String, Object> eventArgs = new HashMap<>();
        eventArgs.putAll(args);
        //有些页面没传router，但页面信息中是有的，需要自动填充一下
        if ((eventArgs.get("router") == null || (eventArgs.get("router") instanceof String && TextUtils.isEmpty((String) eventArgs.get("router"))))
                && PageSessionManager.getInstance().getCurrentPage() != null) {
            // A null or empty-string router is replaced by the current page's router; non-string
            // values are kept as they are.
            eventArgs.put("router", PageSessionManager.getInstance().getCurrentPage().router);
        }

        HashMap<String, String> extraArgs = new HashMap<String, String>();
        extraArgs.put("event_type", event_type);
        Analytics.getInstance().trackEvent(event_type, eventArgs);

        callback.actionDidFinish(null, null);
    }
}
