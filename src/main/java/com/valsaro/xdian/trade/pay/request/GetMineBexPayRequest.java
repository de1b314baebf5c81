/*
 * Builds the POST call to minebex.module.trade.pay, whose response is parsed as PayData. The
 * caller creates the request, then calls setPayParam to attach the payment parameters before
 * sending it.
 */
package com.valsaro.xdian.trade.pay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.xdian.trade.pay.model.MineBexPayParam;
import com.valsaro.xdian.trade.pay.model.PayData;

public class GetMineBexPayRequest extends BaseApiRequest<PayData> {

    public GetMineBexPayRequest() {
        setApiMethod("minebex.module.trade.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetMineBexPayRequest setPayParam(MineBexPayParam param) {
        // If serialization or encryption throws, the exception is only printed and no pay_param
        // entry is added, yet the request is still returned for chaining.
        try {
            mEntityParams.put("pay_param", SecurityUtils.encrypt(GsonUtil.toJson4(param)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return this;
    }
}
