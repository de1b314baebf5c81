/*
 * Refund area of an order row, passed as a whole to RefundPriceView.setData by the holder.
 */
package com.valsaro.xdian.trade.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderRefundPriceArea extends MineBexBaseModel {

 @SerializedName("refund_prefix") public String mRefundPrefix;
 @SerializedName("refund_price") public int mRefundPrice;
}
