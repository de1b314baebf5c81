/*
 * Payment channel for the "bdpay" method. It sends the combined pay request and passes the
 * server's success flag straight to the listener, with no client app step. A single eagerly
 * created instance is shared.
 */
package com.valsaro.xdian.trade.pay.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.xdian.trade.pay.model.PayData;

import java.util.Map;

public class BdPayChannel extends PayChannel {

    private static BdPayChannel instance = new BdPayChannel();

    public static BdPayChannel getInstance() {
        return instance;
    }

    @Override
    public void pay(Activity activity, Map<String, String> params) {
        // Adds nothing to the base flow, which goes straight to doPay.
        super.pay(activity, params);
    }

    @Override
    protected void doPay(Activity activity, Map<String, String> params) {
        // 分期
        if (params.containsKey("term_num")) {
            ApiBlockManager.sendRequest(buildRequest(params));
        } else {
            listener.onFailure("贝分期支付失败[参数缺失]");
        }
    }

    @Override
    public void onPayData(PayData data) {
        // Success needs a non-null reply whose success flag is true. Otherwise the server's
        // message is shown if it is non-empty, and the default text is shown if not.
        if (data != null && data.success) {
            listener.onSuccess("");
        } else {
            String msg = "贝分期支付失败";
            if (data != null && !TextUtils.isEmpty(data.message)) {
                msg = data.message;
            }
            listener.onFailure(msg);
        }
    }

    @Override
    public void onPayError() {
        listener.onFailure("贝分期支付失败");
    }
}
