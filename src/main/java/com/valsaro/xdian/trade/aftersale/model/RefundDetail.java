/*
 * Wraps a refund detail response: the API version string, the business data parsed into
 * RefundDetailModel, and the component card data kept as a raw Gson JsonObject instead of a typed
 * model.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/******
 * version ---> api version
 * data ---> biz_data bean
 * component ---> component card data
 *
 */
public class RefundDetail extends MineBexBaseModel {
    @Expose
    @SerializedName("version")
    private String mApiVersion;
    @Expose
    @SerializedName("data")
    public RefundDetailModel mBizData;

    @Expose
    @SerializedName("component")
    public JsonObject mComponentJsonObject;
}
