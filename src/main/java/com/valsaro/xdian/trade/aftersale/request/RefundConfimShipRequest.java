/*
 * Posts a shipment confirmation for one refund. confirmShipment in AfterSaleRequestManager passes
 * the refund id to setId, which stores it unencrypted under id.
 */
package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class RefundConfimShipRequest extends BaseApiRequest<CommonData> {
    public RefundConfimShipRequest() {
        setApiMethod("minebex.order.refund.user.confirm");
        setRequestType(NetRequest.RequestType.POST);
    }
    public RefundConfimShipRequest setId(String id){
        mEntityParams.put("id", id);
        return this;
    }
}
