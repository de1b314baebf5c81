/*
 * Attaches the page-supplied "id" to the current page session's extras under "biz_id", then
 * reports success.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.analyse.PageSessionManager;

import org.json.JSONObject;

/**
 * Weex 业务id注册
 *
 */
public class HybridActionWeexRegisterBusinessID implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        // A null or id-less parameter still stores an empty string as biz_id.
        String id = "";
        try {
            if (param != null) {
                id = param.optString("id");
                param.optString("url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The id goes to whichever page PageSessionManager reports as current when the action
        // runs.
        PageSessionManager.getInstance().getCurrentPage().extras.put("biz_id", id);
        callback.actionDidFinish(null, null);
    }

}
