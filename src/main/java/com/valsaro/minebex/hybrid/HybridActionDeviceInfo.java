/*
 * Answers with the network type, MAC address and IMEI from DeviceInfoUtils in one JSON object.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.minebex.utils.DeviceInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取客户端当前设备信息
 */
public class HybridActionDeviceInfo implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        JSONObject result = new JSONObject();
        try {
            String network = DeviceInfoUtils.getNetworkType();
            // "WIFI" becomes "wifi", any other non-empty type becomes "wwan", and an empty type is
            // passed on unchanged.
            if (!TextUtils.isEmpty(network)) {
                if (TextUtils.equals(network, "WIFI")) {
                    network = "wifi";
                } else {
                    network = "wwan";
                }
            }
            result.put("wifi", network);
            result.put("mac", DeviceInfoUtils.getMacAddress(context));
            result.put("imei", DeviceInfoUtils.getImei(context));
        } catch (JSONException e) {
            // On a JSONException the keys put so far are kept, and the partial result is still
            // sent below.
            e.printStackTrace();
        }
        callback.actionDidFinish(null, result);
    }
}
