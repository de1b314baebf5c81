/*
 * Starts a payment for the trade described by the page and reports its outcome back. The confirm
 * object and a hosting CommonActivity are required; amounts come from confirm, the trade id from
 * tid, and the pay method from pay_type through PayTypeCode. The outcome is sent as a JSON status
 * string through the callback's result slot, never as an error.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.xdian.trade.pay.PayLauncher;
import com.valsaro.xdian.trade.pay.PayTypeCode;
import com.valsaro.xdian.trade.pay.channel.PayChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接发起交易支付，并将支付结果回调给页面
 */
public class HybridActionBusinessPayTrade implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridActionCallback callback) {
        // If confirm is missing, the exception also skips the token read; if only token is
        // missing, confirmParams is kept and cancelUrl stays empty.
        JSONObject confirmParams = null;
        String cancelUrl = "";
        try {
            confirmParams = params.getJSONObject("confirm");
            cancelUrl = params.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Launching needs a CommonActivity; without one, or without confirm, the page gets error
        // code 0.
        if (!(context instanceof CommonActivity) || confirmParams == null) {
            callback.actionDidFinish(new HybridActionError(0, "网络异常"), null);
            return;
        }

        int payType = PayTypeCode.toPayCode(params.optString("pay_type")); // 下单使用的支付方式
        PayChannel.PayResultListener payCallback = new PayChannel.PayResultListener() {
            @Override
            public void onSuccess(String tag) {
                // Both outcomes pass a null error, so the page must read status: 0 for success, or
                // 1 with a message for failure.
                Map<String, Object> result = new HashMap<>();
                result.put("status", 0);
                callback.actionDidFinish(null, GsonUtil.toJson4(result));
            }

            @Override
            public void onFailure(String tag) {
                Map<String, Object> result = new HashMap<>();
                result.put("status", 1);
                result.put("message", "支付失败");
                callback.actionDidFinish(null, GsonUtil.toJson4(result));
            }

        };
        // tid is read with optInt and concatenated, so a missing tid is passed as "0"; the confirm
        // amounts default to 0 when absent.
        PayLauncher.launch((CommonActivity) context, 1, params.optInt("tid") + "", // 交易ID
                confirmParams.optInt("real_payment", 0), // 需要支付的金额
                confirmParams.optInt("cash_balance_cost", 0),
                confirmParams.optInt("ts", 0),
                TimeUtils.getTimestamp(0L),
                payType, 0, 0L,
                payCallback, null, cancelUrl); // 支付回调
    }
}
