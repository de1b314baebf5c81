/*
 * Gson entity for one product, in which each annotated field reads the JSON key named in its
 * annotation. mIsSelected has no key annotation and holds the row's selection state on the client.
 */
package com.valsaro.xdian.coupon.productlist.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 商品表实体
 */
public class ProductItemModel extends MineBexBaseModel {

    @SerializedName("iid")
    public String mIid;

    @SerializedName("item_title")
    public String mTitle;

    @SerializedName("img")
    public String mImage;

    @SerializedName("item_desc")
    public String mDesc;

    @SerializedName("item_price")
    public int mPrice;

    @SerializedName("sold_num")
    public int mSoldNum;

    @SerializedName("stock")
    public int mStock;

    /**
     * 是否选中
     */
    public boolean mIsSelected;
}
