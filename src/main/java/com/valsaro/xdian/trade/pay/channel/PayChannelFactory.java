/*
 * Maps pay-type codes to the shared channel instances. Plain Alipay and web-bank both return the
 * same AlipayChannel and differ only by the useWithhold flag, which is set again on each lookup.
 * So the flag always reflects the most recent getChannel call. An unknown code returns null.
 */
package com.valsaro.xdian.trade.pay.channel;

import com.valsaro.xdian.trade.pay.channel.alipay.AlipayChannel;
import com.valsaro.xdian.trade.pay.channel.alipay.HuabeiChannel;

public class PayChannelFactory {
    public static final int PAY_TYPE_ALIPAY = 2;
    public static final int PAY_TYPE_WEIXIN = 3;
    public static final int PAY_TYPE_ALIPAY_WEB_BANK = 7;

    public static final int PAY_TYPE_HUA_BEI = 10;
    public static final int PAY_TYPE_BD_PAY = 11;


    public static PayChannel getChannel(int payType) {
        PayChannel payChannel = null;
        switch (payType) {
            case PAY_TYPE_ALIPAY:
                payChannel = AlipayChannel.getInstance();
                // The flag has to be reset here because the web-bank case below sets true on this
                // same instance.
                payChannel.setUseWithhold(false);
                break;

            case PAY_TYPE_ALIPAY_WEB_BANK:
                payChannel = AlipayChannel.getInstance();
                payChannel.setUseWithhold(true);
                break;

            case PAY_TYPE_WEIXIN:
                payChannel = WeixinPayChannel.getInstance();
                break;

            case PAY_TYPE_HUA_BEI:
                // Huabei has its own instance, separate from the one returned by
                // AlipayChannel.getInstance.
                payChannel = HuabeiChannel.getInstance2();
                break;

            case PAY_TYPE_BD_PAY:
                payChannel = BdPayChannel.getInstance();
                break;
        }
        return payChannel;
    }
}
