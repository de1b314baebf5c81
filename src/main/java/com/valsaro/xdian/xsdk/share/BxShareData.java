/*
 * Gson envelope of a share-info response: the success flag, the server message, and the payload
 * under data.
 */
package com.valsaro.xdian.xsdk.share;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BxShareData extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public BxShareInfo mBxShareInfo;
}
