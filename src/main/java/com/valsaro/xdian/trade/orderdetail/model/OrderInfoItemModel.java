/*
 * One title and value row of the order information section, with the has_copy flag kept as the raw
 * integer.
 */
package com.valsaro.xdian.trade.orderdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Desc：订单信息item model
 * <p>
 */
public class OrderInfoItemModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("value")
    public String mValue;

    @SerializedName("has_copy")
    public int mHasCopy;

}
