/*
 * Gson-mapped answer to GetServiceTypeRequest: whether after-sale is allowed, the refusal message,
 * the offered service types, plus refund type and order ids.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ServiceTypeListModel extends MineBexBaseModel {
    /**
     * Filled only from the key "successs" exactly as spelled; a response without that key leaves
     * it false.
     */
    @Expose
    @SerializedName("successs")
    public boolean isSuccess;
    @Expose
    @SerializedName("is_refund")
    public int is_refund; //是否可以申请售后
    @Expose
    @SerializedName("msg")
    public String msg; //不接受售后原因
    @Expose
    @SerializedName("data")
    public List<ServiceTypeData> serviceTypeDatas; //服务类型列表
    @Expose
    @SerializedName("refund_type")
    public String refundType;
    @Expose
    @SerializedName("oid")
    public String oid;
    @Expose
    @SerializedName("oiid")
    public String oiid;
}
