/*
 * Reply to the rule operation request, carrying only a success flag and a message.
 */
package com.valsaro.xdian.ruleadd.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RuleOperationResult extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

}
