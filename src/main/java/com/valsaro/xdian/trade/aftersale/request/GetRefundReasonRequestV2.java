/*
 * Posts the encrypted order id and the plain item id to fetch after-sale reasons as
 * RefundReasonListModel. AfterSaleRequestManager.requestRefundReason chains both setters.
 */
package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.xdian.trade.aftersale.model.RefundReasonListModel;

public class GetRefundReasonRequestV2 extends BaseApiRequest<RefundReasonListModel> {
    public GetRefundReasonRequestV2() {
        setApiMethod("minebex.refund.buyer.reason.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetRefundReasonRequestV2 setId(String id){
        // No exception is caught here, unlike setId in ApplyAfterSaleRequest and
        // GetServiceTypeRequest.
        mEntityParams.put("id", SecurityUtils.encrypt(id));
        return this;
    }

    public GetRefundReasonRequestV2 setOid(String oid){
        mEntityParams.put("oid", oid);
        return this;
    }
}
