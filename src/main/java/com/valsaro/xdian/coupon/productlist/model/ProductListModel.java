/*
 * Gson entity for the product list response: a success flag and a message around a Data block that
 * holds one page of ProductItemModel entries together with paging fields.
 */
package com.valsaro.xdian.coupon.productlist.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 商品列表响应实体
 */
public class ProductListModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public Data mData;

    /**
     * Data is a static nested class, so Gson can create it without an enclosing ProductListModel
     * instance.
     */
    public static class Data extends MineBexBaseModel {
        @SerializedName("items")
        public List<ProductItemModel> mItems;

        @SerializedName("has_more")
        public boolean mHasMore;

        @SerializedName("total")
        public int mTotalCount;

        @SerializedName("max_count")
        public int mMaxCount;

        @SerializedName("page")
        public int mPage;
    }
}
