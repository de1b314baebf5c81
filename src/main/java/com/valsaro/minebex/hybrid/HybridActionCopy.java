/*
 * Copies the page's data string, trimmed, onto the clipboard and answers true.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复制到剪贴板
 */
public class HybridActionCopy implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        try {
            // getString throws when data is missing, which is reported as an invalid data param; a
            // value of "  abc " is stored as "abc".
            String data = params.getString("data");
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(data.trim());
            callback.actionDidFinish(null, true);
        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }
    }
}
