/*
 * Holds the data returned when a coupon is created: an activity id and a target string, read from
 * "activity_id" and "target".
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CreateCouponModel extends MineBexBaseModel {

    @SerializedName("activity_id")
    public String mActivityId;

    @SerializedName("target")
    public String mTarget;

}
