/*
 * Gson mapping of the coupon list response. It holds a success flag and message, and a data block
 * with the page number, per-status counts, a has-more flag and the page's coupon items. Each
 * field's JSON key comes from its SerializedName annotation.
 */
package com.valsaro.xdian.coupon.couponlist.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CouponListModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public Data mData;

    /**
     * Counts read from the keys valid, future and invalid.
     */
    public static class TabCountModel extends MineBexBaseModel {
        @SerializedName("valid")
        public int mValid;
        @SerializedName("future")
        public int mFuture;
        @SerializedName("invalid")
        public int mInvalid;
    }

    public static class Data extends MineBexBaseModel {

        @SerializedName("page")
        public int mPage;
        @SerializedName("status_count")
        public TabCountModel mCountModel;
        @SerializedName("has_more")
        public boolean mHasMore;
        @SerializedName("lists")
        public List<Item> mItems;

    }

    public static class Item extends MineBexBaseModel {
        /**
         * Values of mType. NormallHolder styles 0 and 1 differently and gives any other value the
         * same grey scheme as an invalid coupon.
         */
        public static final int TYPE_STORE_COUPON = 0;
        public static final int TYPE_PRODUCT_COUPON = 1;
        @SerializedName("tag")
        public String mTag;
        @SerializedName("tip")
        public String mTip;
        @SerializedName("type")
        public int mType;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("desc")
        public String mDesc;
        /**
         * Both times go as they are to the countdown view's setValidPeriod, widened to long.
         */
        @SerializedName("coupon_start_time")
        public int mCouponStartTime;
        @SerializedName("coupon_end_time")
        public int mCouponEndTime;
        @SerializedName("store_desc")
        public String mStoreDesc;
        /**
         * Read from store_status. The string "invalid" makes NormallHolder grey the row and blank
         * its validity period.
         */
        @SerializedName("store_status")
        public String mStoreType;
        @SerializedName("denominations_str")
        public String mDenominationsStr;
        @SerializedName("unit_str")
        public String mUnitStr;
        /**
         * 1 shows the share button; any other value hides it.
         */
        @SerializedName("can_share")
        public int mCanShare;
        @SerializedName("activity_id")
        public int mActivityId;
    }

}
