/*
 * A titled list of CouponFilter options that is attached to an item under "filter_data" and read
 * from the "title" and "items" keys.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CouponItemFilterData extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("items")
    public List<CouponFilter> mFilters;
}
