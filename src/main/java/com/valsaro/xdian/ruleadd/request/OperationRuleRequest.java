/*
 * Builds a POST to the rule operation method whose body starts with the current shop code.
 * setParams merges the caller's fields into that body and returns this for chaining.
 */
package com.valsaro.xdian.ruleadd.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.ruleadd.model.RuleOperationResult;
import com.valsaro.xdian.xsdk.account.BxAccount;

import java.util.Map;

public class OperationRuleRequest extends BaseApiRequest<RuleOperationResult> {

    public OperationRuleRequest() {
        setApiMethod("xshop.cms.award.rule.operation");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
    }

    /**
     * 设置入参
     */
    public OperationRuleRequest setParams(Map<String, Object> data) {
        if(data != null) {
            // putAll overwrites keys already present, so a "shop_code" entry in data replaces the
            // one set by the constructor; a null map adds nothing.
            mEntityParams.putAll(data);
        }
        return this;
    }
}
