/*
 * Gson-mapped result of a store update: a success flag, a message, and a data value read as a
 * plain string rather than an object.
 */
package com.valsaro.xdian.store.storeinfo.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class StoreUpdateResultModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mIsSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public String mData;
}
