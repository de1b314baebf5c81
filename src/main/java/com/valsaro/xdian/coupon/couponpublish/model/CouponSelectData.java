/*
 * A titled list of CouponSelectModel choices that is attached to an item under "select_data" and
 * read from the "title" and "items" keys.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CouponSelectData extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("items")
    public List<CouponSelectModel> mCouponSelectModels;
}
