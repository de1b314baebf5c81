/*
 * Collects a seller's action on a refund: the refund id, a numeric op_type, an optional
 * description and images, and a shipping label with its tracking number. The setters return void.
 */
package com.valsaro.xdian.trade.aftersale.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SellerOperateRequest extends BaseApiRequest<CommonData> {
    public SellerOperateRequest() {
        setApiMethod("minebex.seller.refund.operate");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setRid(String rid) {
        mEntityParams.put("rid", rid);
    }
    public void setOpType(int opType) {
        mEntityParams.put("op_type", opType);
    }
    /**
     * desc and imgs are skipped when null or empty. The other setters always put their value, null
     * included.
     */
    public void setDesc(String desc) {
        if (!TextUtils.isEmpty(desc))
        mEntityParams.put("desc", desc);
    }

    /**
     * Expects the images already joined into one string.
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
