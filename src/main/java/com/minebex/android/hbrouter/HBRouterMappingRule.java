/*
 * Registers six rule paths with HBRouter across four activity classes. Three of the paths share
 * RuleAddActivity and one HBExtraTypes instance. Each of the other classes gets its own instance
 * with transfer set to null. All calls pass identical trailing arguments, and HBRouter.sort()
 * follows the last one.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.xdian.ruleadd.activity.RuleAddActivity;
import com.valsaro.xdian.ruleadd.activity.RuleAddDetailActivity;
import com.valsaro.xdian.rulecheck.activity.RuleCheckActivity;
import com.valsaro.xdian.rulemgr.activity.RuleManagerActivity;

@Mapping(
        name = "default"
)
public final class HBRouterMappingRule {
    public HBRouterMappingRule() {
    }

    public static final void map() {
        HBExtraTypes extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        // Add, edit and review all open RuleAddActivity with the same extraTypes object and
        // identical arguments, so only the path string differs among the three.
        HBRouter.map("bx/rule/add", RuleAddActivity.class, extraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bx/rule/edit", RuleAddActivity.class, extraTypes, false, "4.2.0", true, "", "");
        HBRouter.map("bx/rule/review", RuleAddActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/rule/add_detail", RuleAddDetailActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/rule/team", RuleCheckActivity.class, extraTypes, false, "4.2.0", true, "", "");
        extraTypes = new HBExtraTypes();
        extraTypes.setTransfer((String)null);
        HBRouter.map("bx/rule/manager", RuleManagerActivity.class, extraTypes, false, "4.2.0", true, "", "");
        // sort comes after all six registrations.
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
