/*
 * Finishes the hosting Activity through ActivityNavigator and reports success.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import org.json.JSONObject;

public class HybridActionClose implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        // For a context that is not an Activity nothing happens and the callback is not called.
        if (context instanceof Activity) {
            ActivityNavigator.finishWithHoldAnimation((Activity) context);
            callback.actionDidFinish(null, null);
        }
    }
}
