/*
 * Builds the request that lists performance grades for the current shop; the constructor fixes the
 * API method and the shop code, and chainable setters add page and period time to the URL
 * parameters.
 */
package com.valsaro.xdian.rulecheck.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.xdian.rulecheck.model.RuleTeamGradeModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class GetRuleTeamGradeRequest extends BaseApiRequest<RuleTeamGradeModel> {
    public GetRuleTeamGradeRequest() {
        setApiMethod("xshop.cms.performance.list");
        mUrlParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
    }

    public GetRuleTeamGradeRequest setPage(int start) {
        mUrlParams.put("page", start);
        return this;
    }

    public GetRuleTeamGradeRequest setPeriodTime(long periodTime) {
        mUrlParams.put("period_time", periodTime);
        return this;
    }
}
