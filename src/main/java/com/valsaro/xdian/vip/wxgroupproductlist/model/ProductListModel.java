/*
 * Gson maps the product search reply here: a success flag, a message, and a nested page holding
 * the items, the page number and a more-pages flag.
 */
package com.valsaro.xdian.vip.wxgroupproductlist.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Response of the product search list.
 */
public class ProductListModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public Data mData;

    public static class Data extends MineBexBaseModel {
        @SerializedName("items")
        public List<ProductItemModel> mItems;

        /**
         * Stays false if the reply omits it.
         */
        @SerializedName("has_more")
        public boolean mHasMore;

        @SerializedName("page")
        public int mPage;
    }
}
