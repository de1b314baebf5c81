/*
 * Gson model of a paged product-list response. getAssembleItems turns each raw entry into a
 * displayable item and drops the entries that fail validation.
 */
package com.valsaro.xdian.xsdk.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class CommonProductListModel extends MineBexBaseModel {

    @SerializedName("message")
    public String mMessage;

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("data")
    public Data mData;

    /**
     * True only when the server reported success and a data block is present, so check it before
     * reading mData.
     */
    public boolean isValidity() {
        return mSuccess && mData != null;
    }

    public static class Data extends MineBexBaseModel {
        @SerializedName("has_more")
        public boolean mHasMore;

        @SerializedName("total")
        public int mTotal;

        @SerializedName("page")
        public int mPage;

        @SerializedName("page_size")
        public int mPageSize;

        @SerializedName("shop_items")
        public List<CompatProductModel> mItems;

        /**
         * Builds a new list on each call, and a missing shop_items array gives an empty list
         * rather than null. Example: an entry of an unknown type, a common product with an empty
         * image and a valid common product give a list of one item.
         */
        public List<BaseItemModel> getAssembleItems() {
            List<BaseItemModel> result = new ArrayList<>();
            if (mItems != null) {
                for (CompatProductModel model : mItems) {
                    BaseItemModel item = model.getItem();
                    if (item != null && item.isVerity()) {
                        result.add(item);
                    }
                }
            }
            return result;
        }
    }
}
