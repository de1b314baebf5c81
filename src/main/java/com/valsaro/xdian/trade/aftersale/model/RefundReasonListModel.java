/*
 * Top-level response for the refund reason list: the server's success flag and message, with the
 * payload parsed into RefundReasonData.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/******
 * 售后 退款原因列表
 */
public class RefundReasonListModel extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean isSuccess;
    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("data")
    public RefundReasonData refundReasonData;
}
