package com.valsaro.xdian.vip.wxgroupproductlist.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 选品列表商品项目
 */

public class ProductItemModel extends MineBexBaseModel {

    /**
     * item_title : 我是商品名称
     * iid : 24324
     * img : 我就是商品图片
     * sold_num : 100
     * item_price : 10
     * stock : 101
     * item_desc : 这里是“服饰尺码”：M码
     */

    @SerializedName("item_title")
    public String mTitle;
    @SerializedName("iid")
    public String mIid;
    @SerializedName("img")
    public String mImage;
    @SerializedName("sold_num")
    public int mSoldNum;
    @SerializedName("item_price")
    public int mPrice;
    @SerializedName("stock")
    public int mStock;
    @SerializedName("item_desc")
    public String mDesc;
}
