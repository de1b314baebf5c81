/*
 * Gson maps the pay response into success, message and a nested DataParam, reading each field from
 * the JSON key named in its @SerializedName. @Expose marks the fields for serializers that include
 * only exposed fields.
 */
package com.valsaro.xdian.trade.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Response of the minebex.module.trade.pay request; data holds the fields needed to launch the
 * chosen payment.
 */
public class PayData extends MineBexBaseModel {
    /**
     * Gson leaves this null when the response has no data object, so check it before reading any
     * launch field.
     */
    @SerializedName("data")
    @Expose
    public DataParam data;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * A primitive boolean cannot be null, so it reads false when the key is absent.
     */
    @SerializedName("success")
    @Expose
    public boolean success;


    public static class DataParam extends MineBexBaseModel{
        @SerializedName("appid")
        @Expose
        public String appId;
        @SerializedName("noncestr")
        @Expose
        public String nonceStr;
        /**
         * 微信packagevalue
         */
        @SerializedName("package")
        @Expose
        public String packageValue;
        /**
         * 微信partnerId
         */
        @SerializedName("partnerid")
        @Expose
        public String partnerId;
        /**
         * 微信 prepay id
         */
        @SerializedName("prepayid")
        @Expose
        public String prepayId;
        @SerializedName("sign")
        @Expose
        public String sign;
        // 微信withhold sign
        @SerializedName("withhold_sign")
        @Expose
        public String withholdSign;

        /**
         * A primitive long, so a missing timestamp reads as 0 rather than null.
         */
        @SerializedName("timestamp")
        @Expose
        public long timeStamp;
        // 支付url
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("tel")
        @Expose
        public String tel;
    }
}
