package com.valsaro.xdian.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Response of the customer home request: the day data slots and the banner rows.
 */
public class VipData extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    /**
     * Gson leaves mData null when the reply has no data key; the two lists inside are likewise
     * null when absent.
     */
    @SerializedName("data")
    public Data mData;

    public static class Data extends MineBexBaseModel {
        @SerializedName("data_detail")
        public List<VipDataDetail> mVipDataDetails;

        @SerializedName("banners")
        public List<VipBanner> mVipBanners;
    }
}
