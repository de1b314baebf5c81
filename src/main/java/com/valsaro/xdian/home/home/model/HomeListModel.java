/*
 * Gson-mapped response for one page of home list items, with a success flag, a message and a Data
 * block holding paging fields and the raw item entries.
 */
package com.valsaro.xdian.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 接口数据
 *
 */
public class HomeListModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("data")
    public Data mData;

    @SerializedName("message")
    public String mMessage;

    /**
     * True only when success is set and a data block was parsed.
     */
    public boolean isValidity() {
        return mSuccess && mData != null;
    }

    /**
     * 以下是data数据
     */
    public static class Data extends MineBexBaseModel {

        @SerializedName("has_more")
        public boolean mHasMore;

        @SerializedName("page")
        public int mPage;

        @SerializedName("page_size")
        public int mPageSize;

        @SerializedName("total")
        public int mTotal;

        @SerializedName("shop_items")
        public List<HomeItemModel> mItems;

    }

}
