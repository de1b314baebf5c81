/*
 * Describes a tip row with a title, a background color string and a title color string.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class CouponTipModel extends CouponBaseModel {
    public static final String COUPON_TYPE = "coupon_type";

    @SerializedName("title")
    public String mTitle;

    @SerializedName("bg_color")
    public String mBgColor;

    @SerializedName("title_color")
    public String mTitleColor;

    public int getBgColor(){
        // Unlike the getters in CouponItemModel, there is no fallback here, so a missing or
        // unparsable color string makes Color.parseColor throw.
        return Color.parseColor(mBgColor);
    }

    public int getTitleColor(){
        return Color.parseColor(mTitleColor);
    }
}
