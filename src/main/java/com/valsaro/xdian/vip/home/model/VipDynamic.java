/*
 * Gson-mapped response envelope shared by the shop and customer dynamic-feed requests: a success
 * flag and message, plus one page of feed groups with customer info and paging state.
 */
package com.valsaro.xdian.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.vip.detail.model.VipCustomerInfo;

import java.util.List;

public class VipDynamic extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public Data mData;

    /**
     * One page of results, with mHasMore and mPage carrying the server's paging state next to the
     * feed groups.
     */
    public static class Data extends MineBexBaseModel{
        @SerializedName("lists")
        public List<VipDynamicData> mVipDynamicDatas;

        @SerializedName("customer_info")
        public VipCustomerInfo mVipCustomerInfo;

        @SerializedName("has_more")
        public boolean mHasMore;

        @SerializedName("page")
        public int mPage;
    }
}
