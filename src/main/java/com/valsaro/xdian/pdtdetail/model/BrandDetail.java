/*
 * Gson model of the brand header on a product page, mapping brand_* JSON keys onto shop-named
 * fields: logo, name, a jump target with its label, and ShopRate and ShopCount lists.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandDetail extends MineBexBaseModel {

    @SerializedName("brand_logo")
    public String shopAvatar;
    @SerializedName("jump_target")
    public String jumpTarget;
    @SerializedName("jump_text")
    public String jumpText;
    @SerializedName("brand_name")
    public String shopName;
    @SerializedName("brand_rates")
    public List<ShopRate> shopRates;
    @SerializedName("brand_counts")
    public List<ShopCount> shopCounts;
}
