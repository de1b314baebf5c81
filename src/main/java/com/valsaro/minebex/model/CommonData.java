package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * Plain result of a gateway call: success flag and message.
 */
public class CommonData extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;
}
