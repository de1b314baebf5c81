/*
 * Response envelope for creating a coupon, pairing a success flag and a message with a
 * CreateCouponModel under "data".
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CreateCouponResult extends MineBexBaseModel {
    
    
    @SerializedName("success")
    public boolean mSuccess;
    
    @SerializedName("message")
    public String mMessage ;
    
    @SerializedName("data")
    public CreateCouponModel mCreateCouponModel;
}
