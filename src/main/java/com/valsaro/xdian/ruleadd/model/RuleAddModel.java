/*
 * Top-level reply of the rule form text request: a success flag, a message, and the data object
 * with the form rows.
 */
package com.valsaro.xdian.ruleadd.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RuleAddModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public RuleAddItemModel mRuleAddItemModel;

}
