package com.valsaro.xdian.xsdk.agent;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.model.CommonDataModel;

public class BxAgentProductRequest extends BaseApiRequest<CommonDataModel<String>> {

    public BxAgentProductRequest() {
        setApiMethod("xshop.market.proxy");
        setRequestType(NetRequest.RequestType.POST);
        // The shop code is taken when the request is built, from the cached current shop.
        mEntityParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
    }

    /**
     * The ids are sent as one string as given; returns this for chaining.
     */
    public BxAgentProductRequest setIids(String iids) {
        mEntityParams.put("iids", iids);
        return this;
    }
}
