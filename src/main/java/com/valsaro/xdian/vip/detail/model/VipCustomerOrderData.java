/*
 * Holds one page of a customer's orders. The loader sets its next page to page + 1 and copies
 * has_more to decide whether scrolling may request another page.
 */
package com.valsaro.xdian.vip.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class VipCustomerOrderData extends MineBexBaseModel {
    @SerializedName("page")
    public int mPage;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("lists")
    public List<VipCustomerOrderDetail> mVipCustomerOrderDetails;

}
