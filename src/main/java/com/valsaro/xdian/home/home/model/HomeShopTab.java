/*
 * A shop tab made of a type string and a display title, with two known type constants; equality
 * and hashing use both fields, so tabs compare by content and work as hash keys.
 */
package com.valsaro.xdian.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 接口数据
 *
 */
public class HomeShopTab extends MineBexBaseModel {

    public static final String TYPE_SELF_GOODS = "self_goods";
    public static final String TYPE_TODAY_TEMAI = "today_temai";

    @SerializedName("type")
    public String mType;

    @SerializedName("title")
    public String mTitle;

    public HomeShopTab(String type, String title) {
        mType = type;
        mTitle = title;
    }

    /**
     * Two tabs are equal when they have the same concrete class and both type and title match,
     * with null equal only to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeShopTab that = (HomeShopTab) o;

        if (mType != null ? !mType.equals(that.mType) : that.mType != null) return false;
        return mTitle != null ? mTitle.equals(that.mTitle) : that.mTitle == null;

    }

    @Override
    public int hashCode() {
        // Computes 31 * typeHash + titleHash, counting a null field as 0, which stays consistent
        // with equals.
        int result = mType != null ? mType.hashCode() : 0;
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        return result;
    }
}
