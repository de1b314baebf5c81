/*
 * Gson-mapped response for the home header request. It holds a success flag, a message and a
 * nested Data block. Data carries shop info, carousel ads, shop tabs, the marquee, shop profile
 * figures and a list of icon items read from the "shop_manager" key.
 */
package com.valsaro.xdian.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

import java.util.List;

/**
 * 接口数据
 *
 */
public class HomeHeadModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("data")
    public Data mData;

    @SerializedName("message")
    public String mMessage;

    /**
     * True only when the server reported success and a data block was parsed; the lists and
     * objects inside it may still be null.
     */
    public boolean isValidity() {
        return mSuccess && mData != null;
    }

    /**
     * 以下是data数据
     */
    public static class Data extends MineBexBaseModel {

        @SerializedName("shop_info")
        public BxShopInfo mBxShopInfo;

        @SerializedName("loop_ads")
        public List<Ads> mLoopAds;

        @SerializedName("shop_tabs")
        public List<HomeShopTab> mShopTabs;

        @SerializedName("marquee")
        public MarqueeModel mMarqueeModel;

        @SerializedName("shop_profile")
        public ShopProfileModel mShopProfileModel;

        @SerializedName("shop_manager")
        public List<IconModel.IconItem> mIconList;

    }

}
