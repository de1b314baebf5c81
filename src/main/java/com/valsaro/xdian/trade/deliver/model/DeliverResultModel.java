/*
 * Gson-mapped result of a deliver call, carrying only the server's success flag and message.
 */
package com.valsaro.xdian.trade.deliver.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DeliverResultModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
}
