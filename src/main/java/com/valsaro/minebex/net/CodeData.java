package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;

/**
 * Reply with an error code and the optional error dialog data.
 */
public class CodeData {

    @SerializedName("err_code")
    public String mErrCode;

    @SerializedName("err_msg")
    public String mErrMsg;

    /**
     * Null when the reply carries no dialog; check before showing one.
     */
    @SerializedName("err_data")
    public ErrorData mErrorData;
}
