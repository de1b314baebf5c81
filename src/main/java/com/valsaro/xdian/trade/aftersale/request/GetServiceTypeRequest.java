/*
 * Asks the refund judge endpoint which after-sale service types an order item allows, and returns
 * ServiceTypeListModel. The constructor attaches the current user's id. The chained setters add
 * the encrypted order id and the plain item id.
 */
package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.EncodeUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.xdian.trade.aftersale.model.ServiceTypeListModel;

public class GetServiceTypeRequest extends BaseApiRequest<ServiceTypeListModel> {
    public GetServiceTypeRequest() {
        setApiMethod("minebex.order.refund.judge");
        setRequestType(NetRequest.RequestType.POST);
        int uid = UserSession.getCurrentUser().mUId;
        // A uid of 0 adds no uid parameter; otherwise its decimal text, e.g. the bytes of "42" for
        // 42, is passed to EncodeUtils.encode.
        if (uid != 0) {
            mUrlParams.put("uid", EncodeUtils.encode(Integer.toString(uid).getBytes()));
        }
    }
    public GetServiceTypeRequest setId(String id){
        try {
            // On an encryption exception only the stack trace is printed, and id is left out.
            mEntityParams.put("id", SecurityUtils.encrypt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public GetServiceTypeRequest setOid(String oid){
        mEntityParams.put("oid", oid);
        return this;
    }

}
