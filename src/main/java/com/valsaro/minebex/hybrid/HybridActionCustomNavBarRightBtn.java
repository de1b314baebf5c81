/*
 * Lets the page either show or hide the host's menu group, or place a titled custom item in the
 * nav bar whose clicks report back. It acts only when the context is a WebPageController;
 * otherwise the callback is never invoked.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.webview.WebPageController;

import org.json.JSONObject;

/**
 * 自定义右上角按钮名称和操作
 */
public class HybridActionCustomNavBarRightBtn implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback callback) {
        final String title = params.optString("title");
        if (context instanceof WebPageController) {
            // When hidden is present it must be a JSON boolean; it is inverted into visibility, so
            // hidden true hides the group, and title is not used.
            Object hidden = params.opt("hidden");
            if (hidden != null) { // 是否自定义隐藏菜单
                boolean isHidden = (Boolean) hidden;
                ((WebPageController) context).setMenuGroupVisible(!isHidden);
                callback.actionDidFinish(null, true);
            } else {
                ((WebPageController) context).showCustomMenuItem(title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This callback fires on a click, not when the item is added, and again on
                        // each further click.
                        callback.actionDidFinish(null, null);
                    }
                });
            }

        }
    }
}
