/*
 * WeChat payment channel. On the first doPay it creates and registers the IWXAPI client, then
 * checks whether the installed app is supported before sending the combined request. When the
 * reply carries a prepay id, the fields are copied into a PayReq and handed to the WeChat app with
 * sendReq. The class also implements PayResultListener and forwards results to its own listener
 * when one is set, so code that receives the app's answer can report through this instance.
 */
package com.valsaro.xdian.trade.pay.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.minebex.common.share.core.ShareConfig;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.xdian.trade.pay.model.PayData;
import com.valsaro.xdian.trade.pay.model.WeixinPrepay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WeixinPayChannel extends PayChannel implements PayChannel.PayResultListener {
    private static WeixinPayChannel instance = new WeixinPayChannel();
    /**
     * Created once with the application context and kept for the life of the singleton.
     */
    private IWXAPI api;

    private WeixinPayChannel() {
    }

    public static WeixinPayChannel getInstance() {
        return instance;
    }

    // 判断微信版本是否支持微信支付
    public boolean isWxAppSupported() {
        return api.getWXAppSupportAPI() >= 570425345;
    }

    @Override
    public void onSuccess(String rawResult) {
        if (listener != null) {
            listener.onSuccess(rawResult);
        }
    }

    @Override
    public void onFailure(String toastText) {
        if (listener != null) {
            listener.onFailure(toastText);
        }
    }

    @Override
    protected void doPay(Activity activity, Map<String, String> params) {
        if (api == null) {
            // The value from ShareConfig.getAppSecret is used as the id for both creating and
            // registering the client.
            api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), ShareConfig.getInstance().getAppSecret());
            api.registerApp(ShareConfig.getInstance().getAppSecret());
        }
        if (!isWxAppSupported()) {
            listener.onFailure("未安装微信或版本较低, 不能使用微信支付");
        } else if (params.containsKey("out_trade_no") && params.containsKey("total_fee")) {
            ApiBlockManager.sendRequest(buildRequest(params));
        } else {
            listener.onFailure("微信支付失败");
        }
    }

    @Override
    public void onPayData(PayData data) {
        // Only the presence of prepayId is checked; unlike the other channels, the reply's success
        // flag is not read.
        if (data == null || data.data == null || TextUtils.isEmpty(data.data.prepayId)) {
            listener.onFailure("微信支付失败");
        } else {
            WeixinPrepay prepay = new WeixinPrepay();
            prepay.appId = data.data.appId;

            prepay.nonceStr = data.data.nonceStr;
            prepay.timeStamp = data.data.timeStamp;
            prepay.partnerId = data.data.partnerId;
            prepay.prepayId = data.data.prepayId;
            prepay.sign = data.data.sign;
            sendPayRequest(prepay);
        }
    }

    @Override
    public void onPayError() {
        listener.onFailure("微信支付失败");
    }

    private void sendPayRequest(WeixinPrepay prepay) {
        if (prepay != null) {
            PayReq req = new PayReq();
            req.appId = prepay.appId;
            req.partnerId = prepay.partnerId;
            req.prepayId = prepay.prepayId;
            req.nonceStr = prepay.nonceStr;
            // PayReq expects the timestamp as a string.
            req.timeStamp = String.valueOf(prepay.timeStamp);
            req.packageValue = "Sign=WXPay";
            req.sign = prepay.sign;
            api.sendReq(req);
        }
    }

}
