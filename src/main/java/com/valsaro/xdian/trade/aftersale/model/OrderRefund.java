/*
 * Holds one refund or after-sale request for an order item as Gson parses it, with integer status
 * codes kept as constants for comparison with mStatus. isClosed groups the codes that count as
 * finished, and the reissue refund type is a string code compared with mRefundType.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderRefund extends MineBexBaseModel {
	public static final int STATUS_CANCELLED = -1;
	public static final int STATUS_APPLY = 1;
	public static final int STATUS_CONFIRMED = 2;
	public static final int STATUS_SHIPPED = 3;
	public static final int STATUS_PAYED = 4;
	public static final int STATUS_ARBITRATION = -2;
	public static final int STATUS_SHIP_ARBITRATION = -4;
	public static final int STATUS_CLOSED = -3;
	public static final int STATUS_WAIT_FOR_PAY = 5;
    /*重抖完成*/
    public static final int STATUS_REISSUE_DONE = -5;
    public static final int STATUS_SELLER_PROOF = 6;//卖家拒绝，填物流单号补寄
    public static final int STATUS_SELLER_REISSUE = 7;//卖家同意，线下小票重新下单
    public static final int STATUS_WAIT_REISSUE = 8;//待重抖
    public static final int STATUS_REJECT = -6; //卖家拒绝


	@Expose
	@SerializedName("orid")
	public int mOrId;

	@Expose
	@SerializedName("oid")
	public String mOId;

	@Expose
	@SerializedName("oiid")
	public int mOIId;

	@Expose
	@SerializedName("status")
	public int mStatus;

	@Expose
	@SerializedName("status_desc")
	public String mStatusDesc;

	@Expose
	@SerializedName("title")
	public String mTitle;

	@Expose
	@SerializedName("refund_type")
	public String mRefundType;

	@Expose
	@SerializedName("refund_type_desc")
	public String mRefundTypeDesc;

	@Expose
	@SerializedName("refund")
	public int mRefund;

	@Expose
	@SerializedName("img")
	public String mImg;

	@Expose
	@SerializedName("price")
	public int price;

	@Expose
	@SerializedName("num")
	public int num;

	@Expose
	@SerializedName("gmt_create")
	public long mCreateTime;

	@Expose
	@SerializedName("gmt_approved")
	public long mApprovedTime;

	@Expose
	@SerializedName("gmt_shipped")
	public long mShippedTime;

	@Expose
	@SerializedName("gmt_done")
	public long mDoneTime;

    @SerializedName("sku_properties")
    public String mSkuDesc;

	@Expose
	@SerializedName("contacts")
	public String mReturnContact;

	@Expose
	@SerializedName("tel")
	public String mReturnTel;

	@Expose
	@SerializedName("return_address")
	public String mReturnAddress;

    @SerializedName("is_seller")
    public boolean mIsSeller;

	/**
	 * Returns true for 4 (payed), -1, -3 and -5. It returns false for the arbitration codes -2 and
	 * -4, the reject code -6 and every other positive code, so isClosed(STATUS_SHIP_ARBITRATION)
	 * is false.
	 */
	public static boolean isClosed(int status) {
		return status == STATUS_PAYED || status == STATUS_CANCELLED
				|| status == STATUS_CLOSED || status == STATUS_REISSUE_DONE;
	}

	/**
	 * A string, because mRefundType is held as a string.
	 */
	public final static String REFUND_TYPE_REISSUE = "1";//重抖
}
