/*
 * Gson model for prepay fields: the app and partner ids, prepay id, package value, nonce,
 * signature and app key, each read from the JSON key in its @SerializedName. The timestamp is a
 * primitive long, so it reads 0 when the key is absent.
 */
package com.valsaro.xdian.trade.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WeixinPrepay extends MineBexBaseModel {
    @SerializedName("appid")
    @Expose
    public String appId;

    @SerializedName("partnerid")
    @Expose
    public String partnerId;

    @SerializedName("prepayid")
    @Expose
    public String prepayId;

    @SerializedName("package")
    @Expose
    public String packageValue;

    @SerializedName("noncestr")
    @Expose
    public String nonceStr;

    @SerializedName("timestamp")
    @Expose
    public long timeStamp;

    @SerializedName("sign")
    @Expose
    public String sign;

    @SerializedName("appkey")
    @Expose
    public String appKey;
}
