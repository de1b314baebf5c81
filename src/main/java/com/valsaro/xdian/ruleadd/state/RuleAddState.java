/*
 * Static holders passing the CMS and reward detail models, and the reward group count, between the
 * picker and the detail page.
 */
package com.valsaro.xdian.ruleadd.state;

import com.valsaro.xdian.ruleadd.forms.model.FormsDetailModel;

/**
 * 绩效页面的数据储存类,负责CMS 规则 和奖励规则的储存
 */
public class RuleAddState {

    public static FormsDetailModel cmsDetail;
    public static FormsDetailModel rewardDetail;
    /**
     * Stays -1 until updateGroupIndexes sets it from the reward model's groups.
     */
    public static int groupCount = -1;
    public static boolean hasPendingChange = false;

}
