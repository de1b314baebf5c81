/*
 * Base type for the payment channels. Callers set a listener and then call pay, which runs the
 * subclass's doPay. doPay usually sends the request returned by buildRequest. That request's
 * callback calls onPayData or onPayError, and each subclass turns these into calls on the
 * PayResultListener. Because the factory hands out shared instances, listener and useWithhold
 * belong to the whole app, and setListener must come before pay.
 */
package com.valsaro.xdian.trade.pay.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.xdian.trade.pay.model.MineBexPayParam;
import com.valsaro.xdian.trade.pay.model.PayData;
import com.valsaro.xdian.trade.pay.model.PayMethodData;
import com.valsaro.xdian.trade.pay.request.GetMineBexPayRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PayChannel {

    protected PayResultListener listener;
    /**
     * PayChannelFactory sets this to false for plain Alipay and true for the web-bank type.
     */
    protected boolean useWithhold = false;

    public void setUseWithhold(boolean useWithhold) {
        this.useWithhold = useWithhold;
    }

    public void pay(Activity activity, Map<String, String> params) {
        doPay(activity, params);
    }

    protected abstract void doPay(Activity activity, Map<String, String> params);

    public abstract void onPayData(PayData data);

    public abstract void onPayError();

    /**
     * Builds one request splitting the payment into a channel part and a "minebex" balance part; a
     * part whose amount is zero or less is left out, so both can be absent.
     */
    public GetMineBexPayRequest buildRequest(Map<String, String> params) {
        // 金额由元换回分, 加 0.001 抵消浮点误差
        int total_fee = (int) ((Float.valueOf(params.get("total_fee")) + 0.001) * 100.0);
        int cash_balance_cost = (int) ((Float.valueOf(params.get("cash_balance_cost")) + 0.001) * 100.0);

        List<PayMethodData> payMethodDates = new ArrayList<>();
        // A zero or negative amount adds no entry for that part. For example, a payment covered
        // entirely by balance only adds the "minebex" entry.
        if (total_fee > 0) {
            PayMethodData methodData = new PayMethodData();
            methodData.payMethod = params.get("pay_method");
            // Only a "bdpay" channel part carries the token, while the balance part below always
            // carries it.
            if (TextUtils.equals("bdpay", methodData.payMethod)) {
                methodData.token = params.get("token");
            }
            methodData.amt = total_fee;
            // These are copied for every method and are null when the map lacks them, as it does
            // for every method except bdpay.
            methodData.term_num = params.get("term_num");
            methodData.bd_coupon_id = params.get("bd_coupon_id");

            payMethodDates.add(methodData);
        }

        if (cash_balance_cost > 0) {
            PayMethodData methodData = new PayMethodData();
            methodData.subType = params.get("sub_type");
            methodData.token = params.get("token");
            methodData.payMethod = "minebex";
            methodData.amt = cash_balance_cost;
            payMethodDates.add(methodData);
        }

        MineBexPayParam param = new MineBexPayParam();
        param.source = (params.get("source"));
        param.tid = params.get("out_trade_no");
        param.timeStamp = params.get("ts");
        param.mPayParams = payMethodDates;

        GetMineBexPayRequest mMineBexPayRequest = new GetMineBexPayRequest();
        mMineBexPayRequest.setPayParam(param);
        // The callbacks are forwarded to this same instance, so the subclass that built the
        // request handles its own reply.
        mMineBexPayRequest.setRequestListener(new RequestListener<PayData>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(PayData result) {
                onPayData(result);
            }

            @Override
            public void onError(Exception e) {
                onPayError();
            }
        });
        return mMineBexPayRequest;
    }

    public void setListener(PayResultListener listener) {
        this.listener = listener;
    }

    /**
     * onSuccess receives the raw result text, or an empty string from BdPayChannel. onFailure
     * receives text meant to be shown to the user.
     */
    public interface PayResultListener {

        void onSuccess(String rawResult);

        void onFailure(String toastText);
    }

}
