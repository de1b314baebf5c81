/*
 * Lets a web page turn the host activity's edge swipe-back gesture off or on; no reply is sent.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;

import org.json.JSONObject;

/**
 * 阻止或者允许添加边界返回手势.
 */
public class HybridActionPanbackGesture implements HybridAction {
    private static final String TAG = "HybridActionPanbackGesture";

    @Override
    public void doAction(JSONObject params, WebView view, Context context, HybridCallback callback) {
        // The flag is inverted: enable=true disables swipe-back, and a missing flag reads as false
        // and enables it.
        boolean enable = params.optBoolean("enable");
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setSwipeBackEnable(!enable);
        }
    }
}
