/*
 * Response envelope for the tool list: a success flag and a message sit beside a data object whose
 * three lists split tool items into basic shop, promotion and other categories by JSON key.
 */
package com.valsaro.xdian.store.storetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StoreToolModel extends MineBexBaseModel {
    @SerializedName("data")
    public Data mData;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("success")
    public boolean mSuccess;

    public static class Data extends MineBexBaseModel {

        @SerializedName("basic_shop_tool")
        public List<StoreToolItem> mStoreBasicShopTool;

        @SerializedName("promotion_tool")
        public List<StoreToolItem> mStorePromotionTool;

        @SerializedName("other_tool")
        public List<StoreToolItem> mOtherTool;

    }
}
