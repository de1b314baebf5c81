/*
 * Huabei variant of the Alipay channel. It sends the combined request and, on a valid reply,
 * always runs PayThread with the returned URL; there is no withhold branch. SDK results reach the
 * listener through the inherited handler.
 */
package com.valsaro.xdian.trade.pay.channel.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.xdian.trade.pay.model.PayData;

import java.util.Map;

public class HuabeiChannel extends AlipayChannel {

    /**
     * An eager instance, separate from the lazy one in AlipayChannel.
     */
    private static HuabeiChannel instance2 = new HuabeiChannel();
    /**
     * A separate field is needed because the parent's activity field is private and set only by
     * the parent's doPay.
     */
    private Activity activity2;

    private HuabeiChannel() {
    }

    public static HuabeiChannel getInstance2() {
        return instance2;
    }

    @Override
    protected void doPay(Activity activity, Map<String, String> params) {
        if (params.containsKey("out_trade_no") && params.containsKey("total_fee")) {
            this.activity2 = activity;
            ApiBlockManager.sendRequest(buildRequest(params));
        } else {
            listener.onFailure("蚂蚁花呗支付失败[参数缺失]");
        }
    }

    @Override
    public void onPayData(PayData data) {
        if (data == null || !data.success || data.data == null || TextUtils.isEmpty(data.data.url)) {
            listener.onFailure("蚂蚁花呗支付失败");
        } else {
            PayThread pt = new PayThread(activity2, data.data.url);
            pt.start();
        }
    }

    @Override
    public void onPayError() {
        listener.onFailure("蚂蚁花呗支付失败");
    }

}
