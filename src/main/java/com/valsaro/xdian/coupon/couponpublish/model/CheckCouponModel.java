/*
 * Holds one failed check entry for a coupon edit, with a title and description read from the
 * "title" and "desc" keys.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 编辑优惠券校验Model
 */

public class CheckCouponModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;
}
