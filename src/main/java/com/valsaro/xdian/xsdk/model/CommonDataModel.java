package com.valsaro.xdian.xsdk.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/** The gateway's common reply: success flag, message and a typed payload. */
public class CommonDataModel<T> extends MineBexBaseModel {
    @SerializedName("success")
    public boolean isSuccess;

    @SerializedName("message")
    public String message;

    /**
     * Gson fills data as T only when parsed with a type token naming T; a raw class gives maps
     * instead.
     */
    @SerializedName("data")
    public T data;
}
