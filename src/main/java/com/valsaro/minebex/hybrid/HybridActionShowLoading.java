/*
 * Shows a loading indicator with an optional title on the hosting page, then reports success with
 * no result.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.webview.WebPageController;

import org.json.JSONObject;

/**
 * 显示webview里面的loading菊花
 *
 */
public class HybridActionShowLoading implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        // A missing "title" key gives an empty string, which shows the indicator with no title.
        String title = param.optString("title");
        // Other context types get no indicator, but the callback below still finishes without an
        // error.
        if (context instanceof WebPageController) {
            if (TextUtils.isEmpty(title)) {
                ((WebPageController) context).showLoading("");
            } else {
                ((WebPageController) context).showLoading(title);
            }
        }
        callback.actionDidFinish(null, null);
    }
}
