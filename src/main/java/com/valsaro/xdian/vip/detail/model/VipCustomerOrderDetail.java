/*
 * Describes one order as Gson parses it: status text, summary, creation time, share info and the
 * list of line items.
 */
package com.valsaro.xdian.vip.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class VipCustomerOrderDetail extends MineBexBaseModel {
    @SerializedName("uid")
    public String mUid;
    @SerializedName("status_text")
    public String mStatusText;
    @SerializedName("summary")
    public String mSummary;
    @SerializedName("gmt_create")
    public String mGmtCreate;
    @SerializedName("items")
    public List<Item> mItems;
    @SerializedName("share_info")
    public String mShareInfo;

    /**
     * One line item of an order. price is parsed as an int while num stays a string, so the JSON
     * must carry a whole number for price.
     */
    public static class Item extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("num")
        public String mNum;
    }
}
