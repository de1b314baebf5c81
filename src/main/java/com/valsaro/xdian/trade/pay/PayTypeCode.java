/*
 * Holds the integer pay-type codes that PayLauncher switches on and maps method names to them. The
 * values equal PayChannelFactory's constants, which is why PayLauncher can pass a channel constant
 * for each matching case.
 */
package com.valsaro.xdian.trade.pay;

import android.text.TextUtils;
import android.widget.LinearLayout;

public class PayTypeCode extends LinearLayout {

    public static final int PAY_TYPE_ALIPAY = 2;
    public static final int PAY_TYPE_WXPAY = 3;
    public static final int PAY_TYPE_ALIPAY_WEB_BANK = 7;
    public static final int PAY_TYPE_HUA_BEI = 10;
    public static final int PAY_TYPE_BD_PAY = 11;

    protected PayTypeCode() {
        super(null);
    }

    /**
     * Compares with TextUtils.equals, so a null pay_method matches no branch. Any name that does
     * not match falls back to PAY_TYPE_ALIPAY: "bdpay" gives 11, while "card" or null gives 2.
     */
    public static int toPayCode(String pay_method) {
        int pay_type = PayTypeCode.PAY_TYPE_ALIPAY;
        if (TextUtils.equals(pay_method, "alipay")) {
            pay_type = PayTypeCode.PAY_TYPE_ALIPAY;
        } else if (TextUtils.equals(pay_method, "weixin")) {
            pay_type = PayTypeCode.PAY_TYPE_WXPAY;
        } else if (TextUtils.equals(pay_method, "alipay_web_bank")) {
            pay_type = PayTypeCode.PAY_TYPE_ALIPAY_WEB_BANK;
        } else if (TextUtils.equals(pay_method, "huabei")) {
            pay_type = PayTypeCode.PAY_TYPE_HUA_BEI;
        } else if (TextUtils.equals(pay_method, "bdpay")) {
            pay_type = PayTypeCode.PAY_TYPE_BD_PAY;
        }
        return pay_type;
    }

}
