/*
 * Posts updated return-shipment data for a refund: its numeric id, the company, the out_sid value
 * and a type string, set through chained setters.
 */
package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdOrderRefundShipmentRequest extends BaseApiRequest<CommonData> {
    public UpdOrderRefundShipmentRequest() {
        setApiMethod("minebex.order.refund.shipment.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Takes the id as an int, where the cancel and confirm requests take a String.
     */
    public UpdOrderRefundShipmentRequest setId(int id){
        mEntityParams.put("id", id);
        mEntityParams.put("id", id);
        return this;
    }

    public UpdOrderRefundShipmentRequest setCompany(String company){
        mEntityParams.put("company", company);
        return this;
    }

    public UpdOrderRefundShipmentRequest setOutSid(String sid){
        mEntityParams.put("out_sid", sid);
        return this;
    }

    public UpdOrderRefundShipmentRequest setType(String type){
        mEntityParams.put("type", type);
        return this;
    }

}
