/*
 * Carries the coupon check response: a success flag, a message, and a list of CheckCouponModel
 * entries under "data" that describe each failure.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CheckCouponResult extends MineBexBaseModel {

    /**
     * 校验结果，true-校验通过，false-校验失败
     */
    @SerializedName("success")
    public boolean mSuccess;


    @SerializedName("message")
    public String mMessage;

    /**
     * 校验失败，失败原因的列表
     */
    @SerializedName("data")
    public List<CheckCouponModel> mCheckCouponModels;
}
