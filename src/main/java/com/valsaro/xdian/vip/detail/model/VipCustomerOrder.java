/*
 * Wraps one order-page response. The loader checks success first and shows message as a toast when
 * it is false; only then does it pass data on.
 */
package com.valsaro.xdian.vip.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 会员 - 订单
 */
public class VipCustomerOrder extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public VipCustomerOrderData mVipCustomerOrderData;
}
