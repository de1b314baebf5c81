/*
 * Describes a blank spacer row with a height and a background color string, and it is never
 * reported as filtered.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class CouponBlankModel extends CouponBaseModel {
    @SerializedName("height")
    public int mHeight;

    @SerializedName("bg_color")
    public String mBgColor;

    public int getBgColor(){
        // An unparsable mBgColor makes Color.parseColor throw IllegalArgumentException, and no
        // fallback color is applied here.
        return Color.parseColor(mBgColor);
    }

    @Override
    public boolean isFiltered() {
        // Returns false regardless of the inherited mIsFiltered flag, so blank rows always count
        // as unfiltered.
        return false;
    }
}
