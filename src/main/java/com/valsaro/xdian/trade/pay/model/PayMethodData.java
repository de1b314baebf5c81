/*
 * Describes one payment method entry of a pay request. MineBexPayParam carries a list of these
 * under pay_params, and Gson writes each field under its @SerializedName key.
 */
package com.valsaro.xdian.trade.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PayMethodData extends MineBexBaseModel {
    /**
     * 支付方式
     */
    @SerializedName("pay_method")
    public String payMethod;
    /**
     * 支付子类
     */
    @SerializedName("subtype")
    public String subType;
    // 支付用token
    @SerializedName("token")
    public String token;
    @SerializedName("_uid")
    public String _uid;
    // 支付金额
    @SerializedName("amt")
    public int amt;
    // 支付成功回调URL
    @SerializedName("success_url")
    public String successUrl;
    // 支付取消回调URL
    @SerializedName("cancel_url")
    public String cancelUrl;
    // 优惠券id
    @SerializedName("bd_coupon_id")
    public String bd_coupon_id;

    @SerializedName("term_num")
    public String term_num;

    @SerializedName("code")
    public String code;
}
