/*
 * Holds the whole coupon form: its rows as CouponItem wrappers, the top-level filters, a status
 * string, and two 0/1 permission flags exposed as booleans.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CouponModel extends MineBexBaseModel {

    @SerializedName("items")
    public List<CouponItem> mCouponItems;

    @SerializedName("filter_list")
    public List<CouponFilter> mCouponFilters;

    @SerializedName("status")
    public String mStatus;

    @SerializedName("can_invalid")
    private int mCanInValid;

    @SerializedName("can_save")
    private int mCanSave;

    public boolean canInVaild() {
        // Only 1 counts as true. A missing key leaves the flag at 0, so both checks default to
        // false.
        return mCanInValid == 1;
    }

    public boolean canSave() {
        return mCanSave == 1;
    }

}
