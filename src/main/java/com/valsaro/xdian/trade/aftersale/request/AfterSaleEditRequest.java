/*
 * Builds the POST body for editing an existing after-sale request, identified by rid.
 * AfterSaleRequestManager.editAfterSale chains every setter once. Each setter writes at most one
 * key into mEntityParams, and only setImgs may write none.
 */
package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.List;

/**
 * POST to minebex.order.refund.edit; every setter returns this so calls can be chained.
 */
public class AfterSaleEditRequest extends BaseApiRequest<CommonData> {


    public AfterSaleEditRequest() {
        setApiMethod("minebex.order.refund.edit");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AfterSaleEditRequest setRid(String rid) {
        mEntityParams.put("rid", rid);
        return this;
    }

    public AfterSaleEditRequest setReason(int reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public AfterSaleEditRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public AfterSaleEditRequest setImgs(List<String> imgList) {
        // A null or empty list adds no imgs key. Otherwise the urls are joined with semicolons,
        // e.g. [a.jpg, b.jpg] gives "a.jpg;b.jpg".
        if (imgList != null && !imgList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String img : imgList) {
                sb.append(img).append(";");
            }
            // The non-empty check guarantees that at least one trailing ';' exists here to delete.
            sb.deleteCharAt(sb.length() - 1);
            mEntityParams.put("imgs", sb.toString());
        }
        return this;
    }

    public AfterSaleEditRequest setDesc(String desc) {
        mEntityParams.put("desc", desc);
        return this;
    }

    public AfterSaleEditRequest setRefundType(int type) {
        mEntityParams.put("refund_type", type);
        return this;
    }

    public AfterSaleEditRequest setRefund(int refund) {
        mEntityParams.put("refund", refund);
        return this;
    }

    public AfterSaleEditRequest setProductStatus(int productStatus) {
        mEntityParams.put("product_status", productStatus);
        return this;
    }
}
