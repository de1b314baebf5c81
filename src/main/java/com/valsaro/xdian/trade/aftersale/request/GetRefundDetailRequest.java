/*
 * Loads one refund's detail as RefundDetail from the seller or buyer endpoint chosen in the
 * constructor. id and either rid or oiid go into the URL parameters, as requestRefundDetail
 * decides.
 */
package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.xdian.trade.aftersale.model.RefundDetail;

public class GetRefundDetailRequest extends BaseApiRequest<RefundDetail> {

    public GetRefundDetailRequest(boolean isSeller) {
        if (isSeller) {
            setApiMethod("minebex.seller.refund.detail.get");
        } else {
            setApiMethod("minebex.order.refund.get");
        }
    }

    public GetRefundDetailRequest setId(int id){
        mUrlParams.put("id", id);
        return this;
    }

    public GetRefundDetailRequest setOiid(int oiid){
        mUrlParams.put("oiid", oiid);
        return this;
    }

    /**
     * Only the seller path of AfterSaleRequestManager sets rid, and only when it is nonzero.
     */
    public GetRefundDetailRequest setRid(int rid){
        mUrlParams.put("rid", rid);
        return this;
    }
}
