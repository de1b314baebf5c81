/*
 * Holds one page of refund records from the server: the list itself, plus the total count, page
 * size and page number that describe where this page sits.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OrderRefundList extends MineBexBaseModel {
	@Expose
	@SerializedName("order_refund_list")
	public List<OrderRefund> mOrderRefundList;

	@Expose
	@SerializedName("count")
	public int mCount;

	@Expose
	@SerializedName("page_size")
	public int mPageSize;

	@Expose
	@SerializedName("page")
	public int mPage;
}
