/*
 * Response of InvalidRuleRequest, holding only a success flag and a message from the server.
 */
package com.valsaro.xdian.rulemgr.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RuleInvalidModel extends MineBexBaseModel {
    @SerializedName("message")
    public String mMessage;
    @SerializedName("success")
    public boolean mSuccess;
}
