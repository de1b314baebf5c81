/*
 * Gson model of a shop card: jump targets and texts, shop name and avatar, and lists of counts,
 * rates and icon types. Most of these are read from wpshop_* keys; the icon types come from icons.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShopDetail extends MineBexBaseModel {

    @SerializedName("jump_target")
    public String jumpTarget;
    @SerializedName("jump_text")
    public String jumpText;
    @SerializedName("jump_wpshop_target")
    public String jumpWpshopTarget;

    @SerializedName("wpshop_name")
    public String shopName;

    @SerializedName("wpshop_avatar")
    public String shopAvatar;

    @SerializedName("wpshop_counts")
    public List<ShopCount> shopCounts;

    @SerializedName("wpshop_rates")
    public List<ShopRate> shopRates;

    @SerializedName("icons")
    public List<ShopType> mShopTypes;


}
