/*
 * Builds the POST request that invalidates one rule, answered as a RuleInvalidModel. Parameters go
 * in the request body: the constructor adds the current shop code, and withRuleId adds the rule
 * id; without that call no rule_id is sent.
 */
package com.valsaro.xdian.rulemgr.reuqest;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.rulemgr.model.RuleInvalidModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class InvalidRuleRequest extends BaseApiRequest<RuleInvalidModel> {

    public InvalidRuleRequest() {
        setApiMethod("xshop.cms.award.rule.del");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
    }

    public InvalidRuleRequest withRuleId(String ruleId) {
        mEntityParams.put("rule_id", ruleId);
        return this;
    }
}
