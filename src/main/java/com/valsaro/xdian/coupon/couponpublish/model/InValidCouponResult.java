/*
 * Response for voiding a coupon, holding a success flag, a message and a bare string under "data"
 * instead of an object.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 作废优惠券返回值
 */

public class InValidCouponResult extends MineBexBaseModel {
    /** 是否成功 */
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public String mData;
}
