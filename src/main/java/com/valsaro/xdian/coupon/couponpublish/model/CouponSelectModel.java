/*
 * A selectable choice shown in a picker through CouponOption. Its label comes from select_txt, its
 * value from select_value, and it also carries a target. Unlike CouponFilter, it supplies no
 * filter.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CouponSelectModel extends MineBexBaseModel implements CouponOption {

    @SerializedName("select_txt")
    public String mSelectTxt;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("select_value")
    public String mSelectValue;

    @Override
    public String getLabel() {
        return mSelectTxt;
    }

    @Override
    public CouponFilter getFilter() {
        // Always null here, so callers of getFilter must handle null for select entries.
        return null;
    }

    @Override
    public String getTarget() {
        return mTarget;
    }

    @Override
    public String getValue() {
        return mSelectValue;
    }
}
