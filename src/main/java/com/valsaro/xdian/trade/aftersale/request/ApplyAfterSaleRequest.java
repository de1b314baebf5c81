/*
 * Collects a new after-sale application into mEntityParams through chained setters.
 * AfterSaleRequestManager fills it in one of two shapes. The first carries refund amount, product
 * status and the home-delivery flag; the second carries op_type and orid. The order id is
 * encrypted with SecurityUtils before it is stored. Every other value is put as given, apart from
 * the joined image list.
 */
package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

import java.util.List;

/**
 * POST to minebex.order.refund.apply, creating an after-sale request.
 */
public class ApplyAfterSaleRequest extends BaseApiRequest<CommonData> {

    public ApplyAfterSaleRequest() {
        setApiMethod("minebex.order.refund.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public ApplyAfterSaleRequest setId(String id) {
        try {
            // If encryption throws, only the stack trace is printed and no id key is added. The
            // builder still returns this, so the request can go out without an id.
            mEntityParams.put("id", SecurityUtils.encrypt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public ApplyAfterSaleRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public ApplyAfterSaleRequest setReason(int reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public ApplyAfterSaleRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public ApplyAfterSaleRequest setImgs(List<String> imgList) {
        // Joins the same way as the edit request: a null or empty list adds nothing, and [x, y]
        // becomes "x;y".
        if (imgList != null && !imgList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String img : imgList) {
                sb.append(img).append(";");
            }
            sb.deleteCharAt(sb.length() - 1);
            mEntityParams.put("imgs", sb.toString());
        }
        return this;
    }

    public ApplyAfterSaleRequest setDesc(String desc) {
        mEntityParams.put("desc", desc);
        return this;
    }

    public ApplyAfterSaleRequest setRefund(int refund) {
        mEntityParams.put("refund", refund);
        return this;
    }

    /**
     * The manager picks this setter or setTemaiRefundType by pageType, so a request built there
     * holds only one of the two keys.
     */
    public ApplyAfterSaleRequest setRefundType(int type) {
        mEntityParams.put("refund_type", type);
        return this;
    }

    public ApplyAfterSaleRequest setTemaiRefundType(int type) {
        mEntityParams.put("temai_refund_type", type);
        return this;
    }

    public ApplyAfterSaleRequest setOpType(int opType) {
        mEntityParams.put("op_type", opType);

        return this;
    }

    public ApplyAfterSaleRequest setOrid(String orid) {
        mEntityParams.put("orid", orid);

        return this;
    }
    /**
     * Stored as a boolean, not converted to a number.
     */
    public ApplyAfterSaleRequest setHomeDelivery(boolean isHomeDelivery){
        mEntityParams.put("is_home_delivery",isHomeDelivery);
        return this;
    }

    public ApplyAfterSaleRequest setProductStatus(int productStatus) {
        mEntityParams.put("product_status", productStatus);
        return this;
    }
}
