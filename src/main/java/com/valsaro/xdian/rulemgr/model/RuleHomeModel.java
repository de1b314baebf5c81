/*
 * Top-level response of GetRuleHomeRequest, made of a success flag, a message and the data payload
 * parsed into RuleHomeData.
 */
package com.valsaro.xdian.rulemgr.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RuleHomeModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public RuleHomeData mRuleHomeData;

}
