/*
 * Stores the whole parameter object, serialized as JSON text, in the shared WeexConfig.moduleName
 * field; a null parameter leaves the previous value in place.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.weex.WeexConfig;

import org.json.JSONObject;

public class HybridActionWeexModuleName implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridActionCallback callback) {
        if (param != null) {
            WeexConfig.moduleName = param.toString();
        }
    }

}
