package com.valsaro.xdian.trade.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Serialized with Gson, encrypted, and sent as pay_param by GetMineBexPayRequest.
 */
public class MineBexPayParam extends MineBexBaseModel {

    @SerializedName("tid")
    public String tid;
    // 来源
    @SerializedName("source")
    public String source;

    /**
     * One entry per payment method in this payment.
     */
    @SerializedName("pay_params")
    public List<PayMethodData> mPayParams;

    @SerializedName("ts")
    public String timeStamp;
}
