/*
 * Sends a POST to the rate-agree API method with the given rid, all set in the constructor; type
 * is 1 when isAgree is true and 2 otherwise.
 */
package com.valsaro.xdian.pdtdetail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.pdtdetail.model.RatingAgree;

/**
 * 点赞
 */
public class RateAgreeRequest extends BaseApiRequest<RatingAgree> {

    public RateAgreeRequest(boolean isAgree, int rid) {
        setApiMethod("minebex.module.product.rate.agree");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("type", isAgree ? 1 : 2);
        mEntityParams.put("rid", rid);
    }
}
