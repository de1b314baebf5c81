/*
 * Holds a coupon's preview card data. Gson fills it from the preview response, and it is passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor move the
 * same twelve fields in the same order. Parcel data carries no field names, so any field that is
 * added or reordered must be changed in both methods together, or values shift into the wrong
 * fields.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 优惠券预览Model
 */

public class PreviewCouponModel extends MineBexBaseModel implements Parcelable {

    @SerializedName("type")
    public int mType;

    @SerializedName("title")
    public String mTitle;  // 标题

    @SerializedName("range_desc")
    public String mRangeDesc;  // 使用范围及有效期

    @SerializedName("date_desc")
    public String mDateDesc; // 日期描述

    @SerializedName("tip")
    public String mTip;  // 优惠券提示语


    @SerializedName("tag")
    public String mTag; // 标签

    @SerializedName("coupon_type")
    public String mCouponType;  // 优惠券类型

    @SerializedName("denominations")
    public String mDenominations;  //代金券金额

    @SerializedName("denominations_str")
    public String mDenominationsStr;  //大字的金额

    @SerializedName("unit_str")
    public String mUnitStr;

    @SerializedName("store_status")
    public String mStoreStatus;   // 领用状态得按钮

    @SerializedName("used_btn_text")
    public String mUsedBtnText; // 暂定：失效状态得按钮、



    /**
     * The Parcelable contract requires this: createFromParcel rebuilds one instance, and newArray
     * allocates a typed array.
     */
    public static final Creator<PreviewCouponModel> CREATOR = new Creator<PreviewCouponModel>() {
        @Override
        public PreviewCouponModel createFromParcel(Parcel in) {
            return new PreviewCouponModel(in);
        }

        @Override
        public PreviewCouponModel[] newArray(int size) {
            return new PreviewCouponModel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. mType is the only int, and it
     * is read second.
     */
    protected PreviewCouponModel(Parcel in) {
        mTitle = in.readString();
        mType = in.readInt();
        mTag = in.readString();
        mRangeDesc = in.readString();
        mDenominations = in.readString();
        mCouponType = in.readString();
        mDenominationsStr = in.readString();
        mUnitStr = in.readString();
        mTip = in.readString();
        mDateDesc = in.readString();
        mStoreStatus = in.readString();
        mUsedBtnText = in.readString();
    }
    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the format that the protected constructor reads back.
        dest.writeString(mTitle);
        dest.writeInt(mType);
        dest.writeString(mTag);
        dest.writeString(mRangeDesc);
        dest.writeString(mDenominations);
        dest.writeString(mCouponType);
        dest.writeString(mDenominationsStr);
        dest.writeString(mUnitStr);
        dest.writeString(mTip);
        dest.writeString(mDateDesc);
        dest.writeString(mStoreStatus);
        dest.writeString(mUsedBtnText);
    }
}
