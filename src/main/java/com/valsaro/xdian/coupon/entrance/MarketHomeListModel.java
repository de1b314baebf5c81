/*
 * Gson-mapped reply for the marketing tools list: a success flag, an optional message and a data
 * block of items. Each item has an image, a name and a router target.
 */
package com.valsaro.xdian.coupon.entrance;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MarketHomeListModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public Data mData;

    public static class Data extends MineBexBaseModel {
        /**
         * Package-private and read directly by MarketHomeActivity; a null or empty list is treated
         * there as a failed load.
         */
        @SerializedName("items")
        List<Item> mItems;
    }

    public static class Item extends MineBexBaseModel {
        @SerializedName("image")
        public String mImage;
        @SerializedName("name")
        public String mName;
        @SerializedName("target")
        public String mTarget;
    }
}
