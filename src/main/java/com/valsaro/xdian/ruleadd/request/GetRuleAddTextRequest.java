/*
 * Builds the API call that fetches the rule form content and parses the reply into RuleAddModel.
 * The constructor sets the method name and the current shop's code. setRuleId and setReview add
 * query parameters and return this, so calls can be chained.
 */
package com.valsaro.xdian.ruleadd.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.xdian.ruleadd.model.RuleAddModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class GetRuleAddTextRequest extends BaseApiRequest<RuleAddModel> {

    public GetRuleAddTextRequest() {
        setApiMethod("xshop.cms.award.rule.op.text.get");
        // getCurrentShop() is dereferenced here, so a current shop must exist when the request is
        // built.
        mUrlParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
    }

    /**
     * 设置规则ID
     */
    public GetRuleAddTextRequest setRuleId(String ruleId) {
        mUrlParams.put("rule_id", ruleId);
        return this;
    }

    /**
     * 设置review参数
     */
    public GetRuleAddTextRequest setReview(String review) {
        mUrlParams.put("review", review);
        return this;
    }
}
