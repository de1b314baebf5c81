package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * POST to minebex.order.refund.cancel; the id passed is the refund id, sent as is.
 */
public class CancelOrderRefundRequest extends BaseApiRequest<CommonData> {
    public CancelOrderRefundRequest() {
        setApiMethod("minebex.order.refund.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setId(String id){
        mEntityParams.put("id", id);
    }
}
