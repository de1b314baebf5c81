/*
 * Gson-mapped detail of one refund: refund and order item ids, the nested Product, return address
 * and contact, the reason as code and text, quantity and refund amount as ints, and the title and
 * tips texts for the arbitrate, agree and refuse actions.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundDetailModel {

    @Expose
    @SerializedName("orid")
    public String orderRefundId;
    @Expose
    @SerializedName("order_item")
    public Product orderItem;
    @Expose
    @SerializedName("is_c2c")
    public int isC2c;  //是否是c2c
    @SerializedName("event_type")
    public String eventType;
    @Expose
    @SerializedName("oiid")
    public String orderItemId;
    @Expose
    @SerializedName("return_address")
    public String returnAddress;
    @Expose
    @SerializedName("contacts")
    public String contacts;
    @Expose
    @SerializedName("tel")
    public String tel;
    /**
     * Numeric reason code; its readable text arrives separately in reasonDesc.
     */
    @Expose
    @SerializedName("reason")
    public int reason;
    @Expose
    @SerializedName("reason_desc")
    public String reasonDesc;
    @Expose
    @SerializedName("refund_type")
    public String refundType;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("num")
    public int num;
    @Expose
    @SerializedName("refund")
    public int refund;
    @SerializedName("btn_supplement_show")
    public boolean btnSupplementShow;
    @SerializedName("arbitrate_title")
    public String arbitrateTitle;
    @SerializedName("arbitrate_tips")
    public String arbitrateTips;
    @SerializedName("agree_title")
    public String agreeTitle;
    @SerializedName("agree_tips")
    public String agreeTips;
    @SerializedName("refuse_title")
    public String refuseTitle;
    @SerializedName("refuse_tips")
    public String refuseTips;


}
