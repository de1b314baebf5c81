/*
 * Turns off pull-to-refresh on the host page when the context is a WebPageController and reports
 * success; any other context gets the generic failed error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.webview.WebPageController;

import org.json.JSONObject;

/**
 * 禁止用户下拉刷新
 */
public class HybridActionDisablePullToRefresh implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        if (context instanceof WebPageController) {
            ((WebPageController) context).disablePullToRefresh();
            callback.actionDidFinish(null, null);
        } else {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
