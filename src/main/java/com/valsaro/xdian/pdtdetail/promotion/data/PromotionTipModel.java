/*
 * Gson model for a promotion tip response: success flag, message, direct-pay flag, promotion
 * groups, free-coupon flag and coupon info.
 */
package com.valsaro.xdian.pdtdetail.promotion.data;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PromotionTipModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("pay_direct")
    public boolean payDirect = false;
    @SerializedName("promotions")
    public List<PromotionsModel> promotions;

    @SerializedName("has_free_coupon")
    public boolean hasFreeCoupon;

    @SerializedName("coupon_info")
    public CouponInfoModel mCouponInfoModel;

    public static class CouponInfoModel extends MineBexBaseModel {
        @SerializedName("coupon_type")
        public int mCouponType;
        @SerializedName("activity_id")
        public int mActivityId;

        /**
         * True only when the activity id is positive. An id of 0 or below means the coupon info is
         * treated as invalid.
         */
        public boolean isVailidity() {
            return mActivityId > 0;
        }
    }
}
