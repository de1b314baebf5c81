/*
 * Gson-mapped page of team performance rows; the presenter takes the next page as page + 1 and
 * load-more permission from has_more, and the fragment stores period_time in seconds.
 */
package com.valsaro.xdian.rulecheck.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 考核Model
 *
 */
public class RuleTeamGradeItemModel extends MineBexBaseModel {

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("page")
    public int mPage;

    @SerializedName("period_time")
    public long mPeriodTime;

    // 跳转的Action Url
    @SerializedName("target")
    public String mTarget;

    @SerializedName("items")
    public List<RuleTeamGradeItemData> mRuleTeamGradeItemDatas;


}
