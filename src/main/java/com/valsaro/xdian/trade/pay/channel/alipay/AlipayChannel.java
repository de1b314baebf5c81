/*
 * Alipay payment channel. doPay keeps the Activity and sends the combined request. When the reply
 * arrives, either a withhold-signing URL is opened with a VIEW intent, or the Alipay SDK PayTask
 * runs on a worker thread. The worker thread posts the SDK result to a Handler, which calls the
 * listener. onPayData depends on the Activity stored by doPay, so a reply only works after doPay
 * on the same instance.
 */
package com.valsaro.xdian.trade.pay.channel.alipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.xdian.trade.pay.channel.PayChannel;
import com.valsaro.xdian.trade.pay.model.PayData;

import java.util.Map;

public class AlipayChannel extends PayChannel {
    private static AlipayChannel instance;
    /**
     * Set in doPay and read when the reply arrives; the reference is kept until the next payment
     * replaces it.
     */
    private Activity activity;

    protected AlipayChannel() {
    }

    public static AlipayChannel getInstance() {
        if (instance == null) {
            instance = new AlipayChannel();
        }
        return instance;
    }

    @Override
    protected void doPay(Activity activity, Map<String, String> params) {
        if (params.containsKey("out_trade_no") && params.containsKey("total_fee")) {
            this.activity = activity;
            ApiBlockManager.sendRequest(buildRequest(params));
        } else {
            listener.onFailure("支付宝支付失败[参数缺失]");
        }
    }

    @Override
    public void onPayData(PayData data) {
        if (data == null || !data.success || data.data == null || TextUtils.isEmpty(data.data.url)) {
            listener.onFailure("支付宝支付失败");
        } else {
            // The signing branch is taken only when withholdSign equals "1"; any other value goes
            // to the SDK payment.
            if (!TextUtils.isEmpty(data.data.withholdSign) && TextUtils.equals(data.data.withholdSign, "1")) {

                // 代扣签约: 通过 VIEW Intent 打开返回的链接
                Uri uri;
                try {
                    uri = Uri.parse(data.data.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure("未安装支付宝或版本较低，支付失败");
                }
            } else {
                // 在子线程中调用支付宝 SDK 支付
                PayThread pt = new PayThread(activity, data.data.url);
                pt.start();
            }
        }
    }

    @Override
    public void onPayError() {
        listener.onFailure("支付宝支付失败");
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the channel, so
     * listener calls from PayThread results run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The string from PayTask is parsed into a status and content; an empty status
                    // counts as failure.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    String resultStatus = payResult.resultStatus;

                    // "9000" 与 "8000" 均按成功回调
                    if (TextUtils.isEmpty(resultStatus)) {
                        listener.onFailure("支付失败");
                    } else if (TextUtils.equals(resultStatus, "9000")) {
                        Logger.logInfo("alipay result", payResult.resultContent);
                        listener.onSuccess(payResult.resultContent);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Logger.logInfo("alipay result", payResult.resultContent);
                        listener.onSuccess(payResult.resultContent);
                    } else {
                        listener.onFailure("支付失败");
                    }
                    break;

                // Comes from the exception path in PayThread; the exception stored in msg.obj is
                // not read.
                case 0:
                    listener.onFailure("连接支付宝服务器失败");
                default:
                    break;
            }
        }
    };

    /**
     * An inner class, so each thread posts to the handler of the channel that started it,
     * including a HuabeiChannel.
     */
    public class PayThread extends Thread {
        Activity activity;
        String payUrl;

        PayThread(Activity activity, String payUrl) {
            this.activity = activity;
            this.payUrl = payUrl;
        }

        @Override
        public void run() {
            Message msg = Message.obtain();
            try {
                PayTask payTask = new PayTask(activity);
                // PayTask.pay blocks until the SDK returns, which is why it runs off the calling
                // thread.
                String result = payTask.pay(payUrl, true);
                msg.what = 1;
                msg.obj = result;
            } catch (Exception e) {
                msg.what = 0;
                msg.obj = e;
            } finally {
                // Placed in finally so exactly one message, what 1 or what 0, is always sent.
                handler.sendMessage(msg);
            }
        }
    }

}
