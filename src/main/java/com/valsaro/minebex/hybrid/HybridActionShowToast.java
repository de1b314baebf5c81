/*
 * Shows a native toast with the page-supplied "title" text, choosing a long or short duration, and
 * reports an invalid-parameter error instead when the text is empty.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.utils.ToastUtil;

import org.json.JSONObject;

public class HybridActionShowToast implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        String title = param.optString("title");
        // Covers both a missing key and an empty value, since optString returns an empty string
        // for absent keys.
        if (TextUtils.isEmpty(title)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("title"), null);
            return;
        }
        // optBoolean is false when "long" is absent, so the short toast is the default.
        if (param.optBoolean("long")) {
            ToastUtil.showLongToast(title);
        } else {
            ToastUtil.showShortToast(title);
        }
        callback.actionDidFinish(null, null);
    }
}
