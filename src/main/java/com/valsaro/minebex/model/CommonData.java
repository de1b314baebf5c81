package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * Plain result of a gateway call: success flag, message and an optional result value.
 */
public class CommonData extends MineBexBaseModel {

    /**
     * Gson leaves a field missing from the reply at false or null.
     */
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    /** the call's result value, e.g. the id of what it created */
    @SerializedName("data")
    public String data;
}
