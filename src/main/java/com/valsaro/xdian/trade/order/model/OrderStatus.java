/*
 * One status entry with its description; selected starts false.
 */
package com.valsaro.xdian.trade.order.model;

import com.google.gson.annotations.SerializedName;

/**
 * 订单状态
 */
public class OrderStatus {
  @SerializedName("status_desc") public String statusDesc;
  @SerializedName("status") public String status;
  public boolean selected = false;
}
