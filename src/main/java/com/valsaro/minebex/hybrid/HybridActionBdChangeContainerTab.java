/*
 * Posts the requested tab index to the default EventBus as a CodeHolder and reports success
 * immediately, without waiting for any subscriber.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.model2.CodeHolder;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 切换指定Tab
 */
public class HybridActionBdChangeContainerTab implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        // optInt gives 0 when switch_tab is missing or not a number, so such a call still posts
        // tab 0.
        int tab = params.optInt("switch_tab");

        EventBus.getDefault().post(new CodeHolder(tab));
        callback.actionDidFinish(null, null);
    }
}
