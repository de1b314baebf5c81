/*
 * Gson-mapped response envelope: the presenter uses data only when success is true, and otherwise
 * toasts a non-empty message.
 */
package com.valsaro.xdian.rulecheck.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 团队绩效的Model
 *
 */
public class RuleTeamGradeModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public RuleTeamGradeItemModel mRuleTeamGradeItemModel;

}
