/*
 * Response envelope for publishing a coupon, pairing a success flag and a message with a
 * CouponModel under "data".
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 发布优惠券返回model
 */

public class CouponPublishModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public CouponModel mCouponModel;
}
