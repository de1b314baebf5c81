/*
 * Asks a WebPageController host to refresh its page, then reports success with no result, even
 * when the host is another kind of context.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.webview.WebPageController;

import org.json.JSONObject;

/**
 * 刷新页面.
 */
public class HybridActionRefresh implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView view, Context context, HybridCallback callback) {
        if (context instanceof WebPageController) {
            ((WebPageController) context).hybridRefresh();
        }
        callback.actionDidFinish(null, null);
    }
}
