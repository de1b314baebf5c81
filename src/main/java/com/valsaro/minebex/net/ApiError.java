package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;

/**
 * Error part of a gateway reply: a non-empty err_code means the call failed.
 */
public class ApiError extends Exception {

    @SerializedName("err_code")
    public String err_code;

    @SerializedName("err_msg")
    public String err_msg;

    @Override
    public String getMessage() {
        return err_msg;
    }
}
