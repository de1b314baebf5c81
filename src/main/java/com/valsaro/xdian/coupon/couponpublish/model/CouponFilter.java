/*
 * A server-provided filter option that also serves as a picker entry through CouponOption: the
 * label is mFilterTxt, the value is mFilterValue, and it has no target.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CouponFilter extends MineBexBaseModel implements CouponOption {

    @SerializedName("filter_type")
    public String mFilterType;

    @SerializedName("filter_value")
    public String mFilterValue;

    @SerializedName("filter_txt")
    public String mFilterTxt;

    @Override
    public String getLabel() {
        return mFilterTxt;
    }

    @Override
    public CouponFilter getFilter() {
        // Builds a new CouponFilter that copies only the type and value, so the copy's mFilterTxt
        // stays null and later edits to the copy leave this instance unchanged.
        CouponFilter couponFilter = new CouponFilter();
        couponFilter.mFilterType = mFilterType;
        couponFilter.mFilterValue = mFilterValue;
        return couponFilter;
    }

    @Override
    public String getTarget() {
        // Returns an empty string rather than null, so callers can use the target without a null
        // check.
        return "";
    }

    @Override
    public String getValue() {
        return mFilterValue;
    }
}
