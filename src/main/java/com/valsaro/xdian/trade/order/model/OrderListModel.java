/*
 * Order list response: a success flag, a message, and a page of orders with paging info.
 */
package com.valsaro.xdian.trade.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 订单列表Response
 */
public class OrderListModel extends MineBexBaseModel {
  /**
   * Valid only when success is true and data is present, since Data.isValidity always returns
   * true.
   */
  public boolean isValidity() {
    return this.mIsSuccess && mData != null && mData.isValidity();
  }

  @SerializedName("success") public boolean mIsSuccess;
  @SerializedName("message") public String mMessage;
  @SerializedName("data") public Data mData;

  /**
   * A missing data block counts as not empty; null or zero groups count as empty.
   */
  public boolean isEmpty() {
    return mData!=null && (mData.mItems == null || mData.mItems.size() == 0);
  }

  public static class Data extends MineBexBaseModel {
    @SerializedName("groups") public List<OrderItemModel> mItems;
    @SerializedName("page") public int mPage;
    @SerializedName("page_size") public int mPageSiz;
    @SerializedName("has_more") public boolean mHasMore;

    public boolean isValidity() {
      return true;
    }
  }
}
