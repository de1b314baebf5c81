/*
 * Asks the host WebPageController to hide its loading dialog.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.webview.WebPageController;

import org.json.JSONObject;

/**
 * hybrid bridge，取消显示loading diaglog
 */
public class HybridActionDismissLoading implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        if (context instanceof WebPageController) {
            ((WebPageController) context).dismissLoading();
        }
        // Success is reported even when the context is not a WebPageController and nothing was
        // dismissed.
        callback.actionDidFinish(null, null);
    }
}
