/*
 * Builds the parameter map for a one-order payment and hands it to the channel picked by pay_type.
 * Amounts arrive as integers in hundredths and are stored as two-decimal strings.
 * PayChannel.buildRequest later parses those strings back to integers. The channel is looked up
 * through PayChannelFactory. The listener is attached to the channel before pay is called, because
 * the channel reports its result through whichever listener it holds at that time.
 */
package com.valsaro.xdian.trade.pay;

import android.app.Activity;

import com.valsaro.xdian.trade.pay.channel.PayChannel;
import com.valsaro.xdian.trade.pay.channel.PayChannelFactory;
import com.valsaro.xdian.trade.pay.model.BankType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PayLauncher {

    public static void launch(Activity activity,int payWayCode,String out_trade_no,int total_fee,int shopCartCost,int timeStamp,long expired_time,int pay_type,int term_num,long bd_coupon_id,PayChannel.PayResultListener listener,BankType mItem,String token){
        // When payWayCode is 2 the method returns at once; no channel is called and the listener
        // never fires.
        if (payWayCode != 2) {

            Map<String, String> params = new HashMap<>();
            params.put("out_trade_no", out_trade_no);
            params.put("subject", "有店");
            params.put("body", String.format("支付共%d笔订单", 1));
            params.put("sub_type", "UC");
            params.put("token", token);
            // Dividing by 100.0 turns 1999 into "19.99". Locale.US keeps the decimal point as a
            // dot, so Float.valueOf in buildRequest can parse the value back.
            params.put("total_fee", String.format(Locale.US, "%.2f", total_fee / 100.0));
            params.put("cash_balance_cost", String.format(Locale.US, "%.2f", shopCartCost / 100.0));
            params.put("ts", String.valueOf(timeStamp));
            // The stored value is expired_time plus 1800. buildRequest does not copy this key into
            // the request.
            params.put("expired_time", String.valueOf(1800L + expired_time));

            PayChannel mPayChannel = null;
            switch (pay_type) {
                case PayTypeCode.PAY_TYPE_ALIPAY:
                    mPayChannel = PayChannelFactory.getChannel(PayChannelFactory.PAY_TYPE_ALIPAY);
                    params.put("pay_method", "alipay");
                    params.put("source", "app");
                    break;

                case PayTypeCode.PAY_TYPE_WXPAY:
                    mPayChannel = PayChannelFactory.getChannel(PayChannelFactory.PAY_TYPE_WEIXIN);
                    params.put("pay_method", "weixin");
                    params.put("source", "app");
                    break;

                // This case adds no pay_method or source key. The factory returns the shared
                // Alipay channel with useWithhold set to true.
                case PayTypeCode.PAY_TYPE_ALIPAY_WEB_BANK:
                    mPayChannel = PayChannelFactory.getChannel(PayChannelFactory.PAY_TYPE_ALIPAY_WEB_BANK);
                    break;

                case PayTypeCode.PAY_TYPE_HUA_BEI:
                    mPayChannel = PayChannelFactory.getChannel(PayChannelFactory.PAY_TYPE_HUA_BEI);
                    params.put("pay_method", "huabei");
                    params.put("source", "app");
                    break;

                case PayTypeCode.PAY_TYPE_BD_PAY:
                    mPayChannel = PayChannelFactory.getChannel(PayChannelFactory.PAY_TYPE_BD_PAY);
                    params.put("pay_method", "bdpay");
                    // BdPayChannel.doPay only sends the request when term_num is present, so this
                    // key must be added for that channel.
                    params.put("term_num", "" + term_num);
                    params.put("bd_coupon_id", "" + bd_coupon_id);
                    params.put("source", "app");
                    break;

                // An unknown pay_type leaves mPayChannel null, so nothing is sent and the listener
                // is not called.
                default:
                    break;
            }
            if (mPayChannel != null) {
                // Channels are shared instances, so this call replaces any listener left from an
                // earlier payment.
                mPayChannel.setListener(listener);
                mPayChannel.pay(activity, params);
            }
        }
    }
}
