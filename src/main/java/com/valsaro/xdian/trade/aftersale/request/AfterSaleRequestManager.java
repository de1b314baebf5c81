/*
 * Builds and sends the after-sale API calls: refund detail, reasons, apply, edit, cancel, shipment
 * confirmation and home-delivery cancel, all through executeRequest. Every call kind except edit
 * keeps its latest request in a field. The kinds differ in how they treat one still running: the
 * detail call finishes it and starts anew, the reason and apply calls drop the new call, and the
 * cancel, confirm and home-delivery calls finish the old one whatever its state. Results reach
 * callers only through the listener they pass in.
 */
package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.xdian.trade.aftersale.activity.RefundDetailPresenter;
import com.valsaro.xdian.trade.aftersale.model.RefundReasonListModel;

import java.util.ArrayList;

public class AfterSaleRequestManager {

    /**
     * One slot per call kind; null until the first call, then replaced but never cleared, so the
     * isFinish() checks always look at the previous request.
     */
    private GetRefundDetailRequest refundDetailRequest;
    private GetRefundReasonRequestV2 refundReasonRequest;
    private ApplyAfterSaleRequest applyRequest;
    private CancelOrderRefundRequest cancelOrderRefundRequest;
    private RefundConfimShipRequest refundConfirmShipRequest;
    private CancelHomeDeliveryRequest cancelHomeDeliveryRequest;

    /**
     * 详情页
     */
    public void requestRefundDetail(int id, int oiid, int rid, boolean isSeller, RefundDetailPresenter.RefundDetailLoadListener listener) {
        // An unfinished detail request is finished before the new one takes its place in the
        // field.
        if (refundDetailRequest != null && !refundDetailRequest.isFinish())
            refundDetailRequest.finish();

        // The listener hears of the change before the request is even sent, not when the response
        // arrives.
        listener.notifyDetailChanged();

        refundDetailRequest = new GetRefundDetailRequest(isSeller);
        refundDetailRequest.setId(id);
        // The seller side prefers the refund id and falls back to oiid when rid is 0; the buyer
        // side always sends oiid. Example: seller with rid 0 and oiid 57 sends id and oiid=57,
        // while rid 12 sends id and rid=12.
        if (isSeller) {
            if (rid != 0)
                refundDetailRequest.setRid(rid);
            else
                refundDetailRequest.setOiid(oiid);
        } else {
            refundDetailRequest.setOiid(oiid);
        }
        refundDetailRequest.setRequestListener(listener);
        executeRequest(refundDetailRequest);
    }


    /**
     * Every request in this class is sent through this one method, so a subclass overriding it
     * changes dispatch for all of them.
     */
    protected void executeRequest(BaseApiRequest request) {
        ApiBlockManager.sendRequest(request);
    }

    /**
     * 获取售后原因
     */
    public void requestRefundReason(String orderId, String orderItemId, final RequestListener<RefundReasonListModel> listener) {
        // A reason request goes out only when none exists or the last one has finished. A call
        // made while one is running is ignored, and this manager never calls its listener.
        if (refundReasonRequest == null || refundReasonRequest.isFinish()) {
            refundReasonRequest = new GetRefundReasonRequestV2().setId(orderId).setOid(orderItemId);
            refundReasonRequest.setRequestListener(listener);
            executeRequest(refundReasonRequest);
        }
    }

    /**
     * 申请售后
     */
    public void applyAfterSale(String orderId, String orderItemId, int reasonId, int num, String desc,
                               ArrayList<String> picUrls,
                               String pageType, int refundType, boolean isHomeDelivery, int refund, int productStatus, final RequestListener<CommonData> listener) {

        // Same guard as the reason call. Both overloads share applyRequest, so a call to either
        // one while any apply request is unfinished is dropped silently.
        if (applyRequest == null || applyRequest.isFinish()) {
            applyRequest = new ApplyAfterSaleRequest();
            // orderItemId is sent as oid, and picUrls as a semicolon-joined imgs value.
            applyRequest.setId(orderId).setOid(orderItemId).setReason(reasonId)
                    .setNum(num).setImgs(picUrls).setDesc(desc).setRefund(refund).setProductStatus(productStatus).setHomeDelivery(isHomeDelivery);

            // Only the exact pageType "c2c" writes refund_type; anything else, null included,
            // writes the same value as temai_refund_type.
            if ("c2c".equals(pageType)) {
                applyRequest.setRefundType(refundType);
            } else {
                applyRequest.setTemaiRefundType(refundType);
            }
            applyRequest.setRequestListener(listener);
            executeRequest(applyRequest);
        }
    }

    /**
     * Variant that carries op_type and an existing refund id orid; it sets no refund,
     * product_status or is_home_delivery.
     */
    public void applyAfterSale(String orderId, String orderItemId, int reasonId, int num, String desc,
                               ArrayList<String> picUrls, int opType, String orid, String pageType, int refundType,
                               final RequestListener<CommonData> listener) {

        if (applyRequest == null || applyRequest.isFinish()) {
            applyRequest = new ApplyAfterSaleRequest();
            applyRequest.setId(orderId).setOid(orderItemId).setReason(reasonId)
                    .setNum(num).setImgs(picUrls).setDesc(desc).setOpType(opType).setOrid(orid);
            if ("c2c".equals(pageType)) {
                applyRequest.setRefundType(refundType);
            } else {
                applyRequest.setTemaiRefundType(refundType);
            }
            applyRequest.setRequestListener(listener);
            executeRequest(applyRequest);
        }
    }

    /**
     * 编辑售后申请
     *
     * @param rid           售后单号
     * @param reasonId      原因id
     * @param num           数量
     * @param desc          描述
     * @param picUrls       图片
     * @param refundType    退款类型
     * @param listener      监听
     * @param productStatus 商品状态
     * @param refund        退款金额
     */
    public void editAfterSale(String rid, int reasonId, int num, String desc, ArrayList<String> picUrls, int refundType, RequestListener<CommonData> listener, int productStatus, int refund) {
        // Edit builds a fresh request on every call, with no stored field and no in-flight check,
        // so repeated calls send repeated edits. refund_type is always set, with no c2c split.
        AfterSaleEditRequest request = new AfterSaleEditRequest();
        request.setRid(rid).setReason(reasonId).setNum(num).setImgs(picUrls).setDesc(desc).setProductStatus(productStatus).setRefund(refund);
        request.setRefundType(refundType);
        request.setRequestListener(listener);
        executeRequest(request);
    }

    public void cancelOrderRefund(String rid, RequestListener<CommonData> listener) {
        // A previous cancel request is finished even if it already completed, then replaced;
        // confirmShipment and cancelHomeDelivery follow the same pattern.
        if (cancelOrderRefundRequest != null) {
            cancelOrderRefundRequest.finish();
        }
        cancelOrderRefundRequest = new CancelOrderRefundRequest();
        cancelOrderRefundRequest.setId(rid);
        cancelOrderRefundRequest.setRequestListener(listener);
        executeRequest(cancelOrderRefundRequest);
    }

    public void confirmShipment(String rid, RequestListener<CommonData> listener) {
        if (refundConfirmShipRequest != null) {
            refundConfirmShipRequest.finish();
        }
        refundConfirmShipRequest = new RefundConfimShipRequest();
        refundConfirmShipRequest.setId(rid);
        refundConfirmShipRequest.setRequestListener(listener);
        executeRequest(refundConfirmShipRequest);
    }

    public void cancelHomeDelivery(String rid, RequestListener<CommonData> listener) {
        if (cancelHomeDeliveryRequest != null) {
            cancelHomeDeliveryRequest.finish();
        }
        cancelHomeDeliveryRequest = new CancelHomeDeliveryRequest();
        // The rid argument is sent under the key orid.
        cancelHomeDeliveryRequest.setOrid(rid);
        cancelHomeDeliveryRequest.setRequestListener(listener);
        executeRequest(cancelHomeDeliveryRequest);
    }
}
