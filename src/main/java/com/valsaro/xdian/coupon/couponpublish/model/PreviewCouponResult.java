/*
 * Response envelope for previewing a coupon, pairing a success flag and a message with a
 * PreviewCouponModel under "data".
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PreviewCouponResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public PreviewCouponModel mPreviewCouponModel;
}
