/*
 * Generic Gson response wrapper: the JSON keys success, message and data map to a flag, a text and
 * a payload of type T.
 */
package com.valsaro.xdian.team.common.base;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 *  基础Model
 */
public class TeamBaseModel<T> extends MineBexBaseModel{

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public T mData;
}
