/*
 * Builds the GET request that loads the rule home data, answered as a RuleHomeModel. The
 * constructor fixes the API method and adds the current shop code. withType and withPage add
 * optional query parameters and return this for chaining.
 */
package com.valsaro.xdian.rulemgr.reuqest;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.rulemgr.model.RuleHomeModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class GetRuleHomeRequest extends BaseApiRequest<RuleHomeModel> {
    @Override
    protected String getRouter() {
        return "bx/rule/manager";
    }

    public GetRuleHomeRequest() {
        setApiMethod("xshop.cms.award.rule.get");
        setRequestType(NetRequest.RequestType.GET);
        // The shop code is read when the request is constructed, not when it is sent.
        mUrlParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
    }

    public GetRuleHomeRequest withType(String type) {
        mUrlParams.put("type", type);
        return this;
    }

    public GetRuleHomeRequest withPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
