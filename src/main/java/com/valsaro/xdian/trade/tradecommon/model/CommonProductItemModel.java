/*
 * Gson-mapped product row for the common product list adapter: title, image, quantity, price,
 * target, refund text, commission, SKU text and a prefix.
 */
package com.valsaro.xdian.trade.tradecommon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 通用商品item
 *
 * @see com.valsaro.xdian.trade.tradecommon.CommonProductAdapter
 *
 */

public class CommonProductItemModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("img")
    public String mImg;

    /**
     * Quantity arrives as a string, while price and commission are ints, so a missing price or
     * commission field reads as 0.
     */
    @SerializedName("num")
    public String mNum;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("refund_desc")
    public String mRefundDesc;

    @SerializedName("xshop_commission")
    public int commission;

    @SerializedName("sku")
    public String skuInfo;

    @SerializedName("cms_prefix")
    public String cmsPrefix;

}
