/*
 * Carries the data payload of the rule home response. It holds the disabled and usable counts, the
 * header and middle sections, paging state (the page number and has_more flag) and the list of
 * entries, each a RuleData whose type selects its payload.
 */
package com.valsaro.xdian.rulemgr.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RuleHomeData extends MineBexBaseModel {

    @SerializedName("disabled_count")
    public int mDisabledCount;

    @SerializedName("usable_count")
    public int mUsableCount;

    @SerializedName("header_part")
    public RuleHeaderModel mRuleHeaderModel;

    @SerializedName("middle_part")
    public RuleMiddleModel mRuleMiddleModel;

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("page")
    public int mPage;

    @SerializedName("items")
    public List<RuleData> mRuleDatas;

}
