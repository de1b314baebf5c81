/*
 * Collects a buyer's arbitration submission: the refund id, an optional description and images,
 * and a shipping label with its tracking number. The setters cannot be chained.
 */
package com.valsaro.xdian.trade.aftersale.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * POST to minebex.order.refund.arbitrate; setters return void, so they cannot be chained.
 */
public class BuyerOperateRequest extends BaseApiRequest<CommonData> {
    public BuyerOperateRequest() {
        setApiMethod("minebex.order.refund.arbitrate");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setRid(String rid) {
        mEntityParams.put("rid", rid);
    }
    public void setDesc(String desc) {
        // desc and imgs are added only when non-empty, so null or "" leaves the key out. rid,
        // label and post_id are put even when null.
        if (!TextUtils.isEmpty(desc))
            mEntityParams.put("desc", desc);
    }

    /**
     * imgs arrives as one prepared string; unlike the apply and edit requests, no list joining
     * happens here.
     */
    public void setImgs(String imgs) {
        if (!TextUtils.isEmpty(imgs))
            mEntityParams.put("imgs", imgs);
    }

    /**
     * Shipping company label and tracking number of a logistics submission.
     */
    public void setLabel(String label) {
        mEntityParams.put("label", label);
    }

    public void setPostId(String postId) {
        mEntityParams.put("post_id", postId);
    }
}
