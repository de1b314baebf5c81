/*
 * Cancels home delivery for one refund. AfterSaleRequestManager.cancelHomeDelivery builds it,
 * fills orid from its rid argument and finishes any earlier one first.
 */
package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * POST to minebex.home.delivery.cancel, keyed by refund order id.
 */
public class CancelHomeDeliveryRequest extends BaseApiRequest<CommonData> {

    public CancelHomeDeliveryRequest() {
        setApiMethod("minebex.home.delivery.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CancelHomeDeliveryRequest setOrid(String orid) {
        mEntityParams.put("orid", orid);
        return this;
    }
}
