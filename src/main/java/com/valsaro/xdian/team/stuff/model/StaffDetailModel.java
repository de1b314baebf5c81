/*
 * Gson-mapped response for the staff detail page. It holds the basic profile, account and period
 * key/value rows, one page of sales orders with their line items, and the operations for the top
 * bar menu. StaffSalesLoader reads mHasMore and mBasicInfo.mNick from the payload, and
 * TopbarModule turns mOperations into popup entries. Each annotated field is filled from the
 * snake_case JSON key named in its annotation.
 */
package com.valsaro.xdian.team.stuff.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.team.common.base.TeamBaseModel;

import java.util.List;

/**
 * Desc: 职员详情页
 */
public class StaffDetailModel extends TeamBaseModel<StaffDetailModel> {

    @SerializedName("basic_info")
    public BasicInfoBean mBasicInfo;
    @SerializedName("period_time")
    public String mPeriodTime;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("page")
    public int mPage;
    /**
     * Copied into StaffSalesLoader's hasMore after each successful load, which decides whether
     * another page is requested.
     */
    @SerializedName("has_more")
    public boolean mHasMore;
    /**
     * Only entries with mEnable true become rows in the TopbarModule popup.
     */
    @SerializedName("staff_operation_more")
    public List<OperationsBean> mOperations;
    @SerializedName("account_info")
    public List<AccountInfoBean> mAccountInfo;
    @SerializedName("sale_lists")
    public List<SaleListsBean> mSaleLists;
    @SerializedName("account_period_info")
    public List<AccountPeriodInfoBean> mAccountPeriodInfo;

    public String mStaffUidStr;

    public static class BasicInfoBean extends MineBexBaseModel {
        @SerializedName("avatar")
        public String mAvatar;
        /**
         * StaffSalesLoader stores this value after each successful load.
         */
        @SerializedName("nick")
        public String mNick;
        @SerializedName("can_edit")
        public boolean mCanEdit;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("img_tag")
        public String mImgTag;
        @SerializedName("wechat_nick")
        public String mWxNick;
        @SerializedName("tel")
        public String mTel;
    }

    /**
     * Account rows and period rows have the same key/value shape, but they are separate types
     * bound to separate lists.
     */
    public static class AccountInfoBean extends MineBexBaseModel {
        @SerializedName("key")
        public String mKey;
        @SerializedName("value")
        public String mValue;
    }

    public static class AccountPeriodInfoBean extends MineBexBaseModel {
        @SerializedName("key")
        public String mKey;
        @SerializedName("value")
        public String mValue;
    }

    /**
     * One sales order. Fee and price fields are kept as the integers received, with no conversion
     * here.
     */
    public static class SaleListsBean extends BizModel {
        @SerializedName("total_discount_fee")
        public int mTotalDiscountFee;
        @SerializedName("total_fee")
        public int mTotalFee;
        @SerializedName("from")
        public String mFrom;
        @SerializedName("order_status_text")
        public String mOrderStatusText;
        @SerializedName("order_status")
        public String mOrderStatus;
        @SerializedName("time")
        public String mTime;
        @SerializedName("items")
        public List<ItemsBean> mItems;

        public static class ItemsBean extends MineBexBaseModel {
            @SerializedName("xshop_commission")
            public int mCmsPrice;
            @SerializedName("img")
            public String mImg;
            @SerializedName("num")
            public int mNum;
            @SerializedName("title")
            public String mTitle;
            @SerializedName("price")
            public int mPrice;
            @SerializedName("cms_prefix")
            public String mCmsPrefix;
        }
    }

    /**
     * Popup menu entry: mName becomes the label, and mTarget is passed to AdRouter.openTarget when
     * the entry is tapped.
     */
    public static class OperationsBean extends MineBexBaseModel {
        @SerializedName("enable")
        public boolean mEnable;
        @SerializedName("name")
        public String mName;
        @SerializedName("op_type")
        public String mOpType;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("icon")
        public String mIcon;
    }
}
