/*
 * One order in the list response, filled by Gson from the named JSON keys and read by
 * OrderItemHolder to draw a row.
 */
package com.valsaro.xdian.trade.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.trade.tradecommon.model.BottomButtonModel;
import com.valsaro.xdian.trade.tradecommon.model.CommonProductItemModel;

import java.util.List;

public class OrderItemModel extends MineBexBaseModel {
  @SerializedName("nick") public String mNick;
  @SerializedName("oid") public String mOid;
  @SerializedName("total_fee") public String mTotalFee;
  @SerializedName("uid") public String mUid;
  @SerializedName("item_num") public String mItemNum;
  /**
   * The value "1" is the only status for which the row shows a countdown.
   */
  @SerializedName("status") public String mStatus;
  /**
   * Seconds, not milliseconds: the holder adds 30 * 60 and compares the result with current millis
   * divided by 1000.
   */
  @SerializedName("gmt_create") public long mGmtCreate;
  @SerializedName("gmt_payed") public long mGmtPayed;
  @SerializedName("status_text") public String mStatusText;
  @SerializedName("time_desc") public String mTimeDesc;
  @SerializedName("code_desc") public String mCodeDesc;
  @SerializedName("summary") public String mSummary;
  /**
   * Route opened when the row header is tapped.
   */
  @SerializedName("target") public String mTarget;
  @SerializedName("items") public List<CommonProductItemModel> mItems;
  @SerializedName("button_group") public List<BottomButtonModel> mButtonGroup;
  @SerializedName("refund_price_area") public OrderRefundPriceArea mOrderRefundPriceArea;
}
