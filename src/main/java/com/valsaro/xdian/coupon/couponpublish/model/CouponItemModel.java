/*
 * Describes one editable form row: its title, description, key, colors, flags sent as 0/1
 * integers, and the entered value and content. The color getters parse hex strings and fall back
 * to fixed defaults, and each flag getter treats only 1 as true. equals compares only key, title
 * and description, while isEdited compares value and content. A shallow clone taken before editing
 * can therefore still equal the edited row while isEdited reports the change.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CouponItemModel extends CouponBaseModel implements Cloneable {
    @SerializedName("title")
    public String mTitle;

    @SerializedName("disable")
    public int mDisable;

    @SerializedName("key")
    public String mKey;

    @SerializedName("title_color")
    public String mTitleColor;

    @SerializedName("des")
    public String mDes;

    @SerializedName("des_color")
    public String mDesColor;

    @SerializedName("show_arrow")
    public int mShowArrow;

    @SerializedName("hidde_under_line")
    public int mHideUnderLine;

    @SerializedName("allow_point")
    public int mAllowPoint;

    @SerializedName("action_type")
    public String mActionType;

    @SerializedName("filter_data")
    public CouponItemFilterData mCouponItemFilterData;

    @SerializedName("select_data")
    public CouponSelectData mCouponSelectData;

    @SerializedName("content_color")
    public String mContentColor;

    @SerializedName("unit")
    public String mUnit = "";

    @SerializedName("value")
    public String mValue;

    @SerializedName("content")
    public String mContent;

    public String getKey() {
        return mKey;
    }

    public int getTitleColor() {
        // A null or empty mTitleColor falls back to #333333. A non-empty but unparsable string
        // makes Color.parseColor throw IllegalArgumentException.
        if (!TextUtils.isEmpty(mTitleColor)) {
            return Color.parseColor(mTitleColor);
        } else {
            return Color.parseColor("#333333");
        }

    }

    public int getDesColor() {
        // Follows the same rule as the title color, with #B8B8B8 as the fallback.
        if (!TextUtils.isEmpty(mDesColor)) {
            return Color.parseColor(mDesColor);
        } else {
            return Color.parseColor("#B8B8B8");

        }
    }

    public int getContentColor() {
        // Follows the same rule, with #333333 as the fallback.
        if (!TextUtils.isEmpty(mContentColor)) {
            return Color.parseColor(mContentColor);
        } else {
            return Color.parseColor("#333333");
        }
    }

    public boolean isShowArrow() {
        // Any value other than 1 reads as false, including the default 0 when the key is missing.
        // The other flag getters below follow the same rule.
        return mShowArrow == 1;
    }
    
    public boolean isDisable(){
        return mDisable == 1;
    }
    
    
    public boolean isAllowPoint(){
        return mAllowPoint ==1;
    }

    public boolean isHideUnderLine(){
        return mHideUnderLine == 1;
    }
    /**
     * 使用该字段标注item是否可被输入
     */
    public boolean mIsInput = false;


    @Override
    public Object clone() {
        CouponItemModel couponItemModel = null;
        try {
            // Object.clone makes a shallow copy, so strings, mCouponItemFilterData and
            // mCouponSelectData are shared with the original.
            couponItemModel = (CouponItemModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, this branch is not expected to run; if it
            // did, the method would return null.
            e.printStackTrace();
        }

        return couponItemModel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        CouponItemModel that = (CouponItemModel) obj;

        // Two models are equal when key, title and description match, with null equal only to
        // null. Value, content, colors and flags are ignored. Example: two models with key "a",
        // title "b" and a null description are equal even if their mValue values differ.
        if (mKey != null ? !mKey.equals(that.mKey) : that.mKey != null) return false;
        if (mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null) return false;
        return mDes != null ? mDes.equals(that.mDes) : that.mDes == null;

    }
    
    public boolean isEdited(CouponItemModel obj){


        // True when mValue or mContent differs from obj's, with null equal only to null. Example:
        // "10" against "12" gives true, and null against null gives false. A null obj throws
        // NullPointerException.
        return (mValue != null ? !mValue.equals(obj.mValue) : obj.mValue != null) || (mContent != null ? !mContent.equals(obj.mContent) : obj.mContent != null); 
    }

}
