/*
 * Sends the page the analytics parameters from DeviceInfoUtils as a JSON object, with the network
 * operator name added under carrier.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.GsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取客户端信息
 */
public class HybridActionClientInfo implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback callback) {
        String json = DeviceInfoUtils.buildAnalyticsParams(true);
        try {
            // The JSON string is parsed into a string map so that carrier can be added and the map
            // serialized again.
            HashMap<String, String> map = GsonUtil.fromJsonType(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String carrier = telephonyManager.getNetworkOperatorName();           //运营商
            // A null or empty operator name is stored as "".
            map.put("carrier", TextUtils.isEmpty(carrier)?"":carrier);
            json = GsonUtil.toJson4(map);
        }catch (Exception e){
            // Any failure leaves json as first built, so the page still gets the analytics fields,
            // only without carrier.
            e.printStackTrace();
        }

        try {
            // If the final string does not parse as a JSON object, the page gets the generic
            // failed error.
            callback.actionDidFinish(null, new JSONObject(json));
        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
