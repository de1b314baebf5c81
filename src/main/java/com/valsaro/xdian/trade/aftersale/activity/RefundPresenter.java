/*
 * Backs the after-sale application form, which covers a new request, an edit of an existing one,
 * or a supplement to it. loadIntentExtras reads the order ids from the intent; when a
 * "RefundDetailBizData" JSON extra is present, the existing refund prefills the form fields and
 * sets hasBizData. requestRefundReasons then loads the reason data and product, which the
 * validation, the image rules, the status text and the amount calculation all read. The public
 * form fields use -1 for "not chosen yet". submitRefund validates those fields and sends one of
 * three requests, and SubmitRefundListener then finishes the screen.
 */
package com.valsaro.xdian.trade.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.data.AfterSaleHolder;
import com.valsaro.xdian.trade.aftersale.model.Product;
import com.valsaro.xdian.trade.aftersale.model.ProductStatusData;
import com.valsaro.xdian.trade.aftersale.model.RefundDetailModel;
import com.valsaro.xdian.trade.aftersale.model.RefundReasonData;
import com.valsaro.xdian.trade.aftersale.model.RefundReasonListModel;
import com.valsaro.xdian.trade.aftersale.model.ServiceTypeData;
import com.valsaro.xdian.trade.aftersale.request.AfterSaleRequestManager;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class RefundPresenter {

    private RefundView view;
    public RefundReasonData reasonData;
    private Product product;
    private RefundDetailModel bizData;
    private AfterSaleRequestManager requestManager = new AfterSaleRequestManager();

    public ServiceTypeData serviceType;
    /**
     * The -1 sentinel is what checkRequiredFields tests to decide that a type, reason or quantity
     * is still missing.
     */
    public int refundType = -1;
    public int productStatus = -1;
    public int reasonId = -1;
    public String reasonText;
    public int refundNumber = -1;
    public int refundPriceLimit = -1;

    private String eventType;
    private String orderId;
    private String orderItemId;
    public boolean hasBizData;
    private boolean isSupplement;

    public RefundPresenter(RefundView v) {
        view = v;
    }

    /**
     * @return Return false when fail to get data from {@link Intent}
     */
    public boolean loadIntentExtras() {
        // Returns false only when the view is not an AfterSaleApplyActivity; a missing extra just
        // leaves the field null.
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        Intent intent = activity.getIntent();
        eventType = intent.getStringExtra("eventType");
        orderId = intent.getStringExtra("oid");
        orderItemId = intent.getStringExtra("oiid");
        // The type page passes an int, a route (apply_refund?serviceTypeCode=1) a String; none
        // leaves -1, so the form asks for a type.
        refundType = HBRouter.getInt(intent.getExtras(), "serviceTypeCode", -1);

        if (intent.hasExtra("RefundDetailBizData")) {
            hasBizData = true;
            String bizdata = intent.getStringExtra("RefundDetailBizData");

            bizData = GsonUtil.fromJsonSafe(bizdata, RefundDetailModel.class);
            //补充售后
            isSupplement = bizData.btnSupplementShow;

            // An existing refund's type replaces any serviceTypeCode read from the intent above.
            this.refundType = DisplayUtils.parseInt(bizData.refundType);
            this.reasonId = bizData.reason;
            this.reasonText = bizData.desc;
            this.refundNumber = bizData.num;
            this.refundPriceLimit = bizData.refund;

            // An event type from the intent always wins; "c2c" is only inferred when none was
            // passed, and it then changes isC2cEvent and getRefundAmount.
            if (TextUtils.isEmpty(eventType) && bizData.isC2c == 1) {
                eventType = "c2c";
            }
        } else {
            hasBizData = false;
        }

        return true;
    }

    public String getTitle() {
        // The title stays the new-application one unless biz data is present, and then it depends
        // on whether the refund is being supplemented or modified.
        String title = "申请售后";
        if (hasBizData) {
            title = isSupplement ? "补充售后原因" : "申请售后修改";
        }
        return title;
    }

    public void requestRefundReasons() {
        getActivity().showLoadingDialog();
        // The loading dialog shown here is closed by BaseRefundListener.onComplete whatever the
        // result.
        requestManager.requestRefundReason(orderItemId, getOrderIdForRequest(), new RefundReasonListener());
    }

    // 修改或补充售后时优先使用售后单里的订单号
    private String getOrderIdForRequest() {
        String id = this.orderId;
        // Falls back to the intent's "oid" when there is no biz data or when its orderItem is
        // null.
        return hasBizData && bizData != null && bizData.orderItem != null ? bizData.orderItem.mOrderId : id;
    }

    public void submitRefund(String reasonText, boolean noImage, ArrayList<String> imageList, boolean applyFlag, int modifyValue) {
        // The text is stored before validation, so it is kept even when a check fails and nothing
        // is sent.
        this.reasonText = reasonText;
        if (checkRequiredFields() && checkImages(noImage)) {
            if (!hasBizData) {
                // A new application sends the intent's order item id and the price limit and
                // product status from the form.
                requestManager.applyAfterSale(orderItemId, orderId, reasonId, refundNumber, this.reasonText, imageList,
                        eventType, refundType, applyFlag, refundPriceLimit, productStatus, new SubmitRefundListener());
                getActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
            } else if (isSupplement) {
                // A supplement reuses the existing refund's order item id and orderRefundId, with
                // 1 as the fixed argument in between.
                requestManager.applyAfterSale(bizData.orderItemId, orderId, reasonId, refundNumber, this.reasonText,
                        imageList, 1, bizData.orderRefundId, eventType, refundType, new SubmitRefundListener());
                getActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
            } else if (hasBizData) {
                // Reaching this branch already implies hasBizData; an edit sends the order id
                // together with modifyValue and the product status.
                requestManager.editAfterSale(orderId, reasonId, refundNumber, this.reasonText, imageList, refundType,
                        new SubmitRefundListener(), productStatus, modifyValue);
                getActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
            }
        }
    }

    /**
     * Fields are checked in the order type, reason, quantity, and only the first missing one is
     * toasted; before the reasons have loaded it returns false with no message.
     */
    private boolean checkRequiredFields() {
        boolean valid = false;
        if (reasonData != null) {
            if (refundType == -1) {
                ToastUtil.showShortToast(R.string.no_refund_type);
            } else if (reasonId == -1) {
                ToastUtil.showShortToast(R.string.no_refund_reason);
            } else if (refundNumber == -1) {
                ToastUtil.showShortToast(R.string.no_refund_number);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private boolean checkImages(boolean noImage) {
        boolean valid = false;
        if (reasonData != null) {
            // Whether a photo is required depends on the current type, product status and reason,
            // as decided by the loaded reason data.
            if (reasonData.isNeedUploadImg(refundType, productStatus, reasonId) && noImage) {
                ToastUtil.showShortToast("请上传至少一张照片");
            } else {
                valid = true;
            }
        }
        return valid;
    }

    public Product getProduct() {
        return product;
    }

    public RefundDetailModel getBizData() {
        return bizData;
    }

    public String getUploadImgDesc() {
        // Needs the reason data loaded first; this method does not check for null.
        return reasonData.getUploadImgDesc(refundType, productStatus, reasonId);
    }

    public String getReasonTips() {
        return reasonData.getReasonTips(refundType, productStatus, reasonId);
    }

    /**
     * Finds the service whose id equals refundType, then the status whose id equals productStatus;
     * the search stops at the first matching service even if no status there matches.
     */
    public String getProductStatusText() {
        if (reasonData == null || reasonData.lstService == null) return "";
        String status = "";
        if (productStatus == 0) return status;

        List<ServiceTypeData> lstService = reasonData.lstService;
        for (int i = 0; i < lstService.size(); i++) {
            if (refundType == lstService.get(i).id) {
                List<ProductStatusData> productStatusDatas = lstService.get(i).productStatusDatas;
                if (productStatusDatas != null) {
                    for (int j = 0; j < productStatusDatas.size(); j++) {
                        ProductStatusData psd = productStatusDatas.get(j);
                        if (psd.id == productStatus) {
                            return psd.status;
                        }
                    }
                }
                break;
            }
        }
        return status;
    }

    private AfterSaleApplyActivity getActivity() {
        if (view instanceof AfterSaleApplyActivity)
            return (AfterSaleApplyActivity) view;
        else
            return null;
    }

    public boolean isOverLeftNumber(int number) {
        // Editing subtracts the quantity already on the refund; for example, with bizData.num 2,
        // leftNum 1 and number 3, 3 - 2 = 1 equals leftNum, so it is true. A new application
        // counts from 0.
        int refunded = bizData != null ? bizData.num : 0;
        return reasonData != null && number >= refunded && (number - refunded == reasonData.leftNum);
    }

    /**
     * 判断是否满足可以编辑退货商品价格的条件
     */
    public boolean canEditPrice() {
        return reasonData != null && reasonData.editPrice != 0;
    }

    public int getShippingFee() {
        // A shipping fee applies only to a c2c product whose order is still waiting for shipment.
        if (reasonData != null &&
                product != null &&
                "c2c".equals(product.mEventType) &&
                "WAIT_FOR_SHIPPING".equals(reasonData.orderStatus)) {
            return reasonData.shippingFee;
        } else {
            return 0;
        }
    }

    public int getRefundAmount() {
        int refundAmount = 0;
        // For a non-c2c event with refund type 1 the amount is always 0.
        if (!isC2cEvent() && refundType == 1) return refundAmount;
        if (reasonData != null && product != null) {
            if (isOverLeftNumber(refundNumber)) {
                // Returning the whole remaining quantity refunds the full subtotal plus any
                // shipping fee.
                refundAmount = product.mSubTotal + getShippingFee();
            } else {
                if (refundNumber > 0) {
                    // Otherwise the amount is shared out by quantity with integer division; for
                    // example, a subtotal of 1000 over 3 units with 1 returned gives 333.
                    refundAmount = (refundNumber * product.mSubTotal) / product.mNum;
                }
            }
        }
        return refundAmount;
    }

    public boolean isC2cEvent() {
        return "c2c".equals(eventType);
    }

    public boolean isSupplementRefund() {
        return isSupplement;
    }

    /**
     * A failed or empty response returns silently, and its loading dialog is still dismissed by
     * onComplete.
     */
    private class RefundReasonListener extends BaseRefundListener<RefundReasonListModel> {

        @Override
        public void onSuccess(RefundReasonListModel data) {
            if (data == null || !data.isSuccess || data.refundReasonData == null) {
                return;
            }

            reasonData = data.refundReasonData;
            product = data.refundReasonData.product;

            // When a refund already exists, its product status and type prefill the form; an empty
            // or "0" status becomes 0, which getProductStatusText treats as no status.
            if (reasonData.hasRefund == 1) {
                String productStatusStr = reasonData.refundInfo.get("product_status").getAsString();
                if (!TextUtils.isEmpty(productStatusStr) && !"0".equals(productStatusStr)) {
                    productStatus = Integer.parseInt(productStatusStr);
                } else {
                    productStatus = 0;
                }

                String refundTypeStr = reasonData.refundInfo.get("refund_type").getAsString();
                if(!TextUtils.isEmpty(refundTypeStr))
                    refundType = Integer.parseInt(refundTypeStr);
                view.onRefundReasonsLoaded();

            } else {
                // Otherwise the view picks a service type, preselecting refundType, which may
                // still be -1 or may come from the intent.
                view.onServiceTypesLoaded(reasonData.lstService, refundType);
            }
        }
    }

    /**
     * On success it posts an AfterSaleHolder on the default EventBus, so subscribers can refresh,
     * and it always finishes the screen; a failed submission only toasts the server message.
     */
    private class SubmitRefundListener extends BaseRefundListener<CommonData> {

        @Override
        public void onSuccess(CommonData data) {
            if (data == null) {
                return;
            }

            if (!data.success) {
                ToastUtil.showShortToast(data.message);
                return;
            }

            AfterSaleHolder holder = new AfterSaleHolder();
            de.greenrobot.event.EventBus.getDefault().post(holder);

            if (isSupplement || hasBizData) { // 补充售后或者修改售后
                getActivity().setResult(Activity.RESULT_OK);
            } else {
                //如果退货单主键存在，则调转至售后单详情界面
                if(!TextUtils.isEmpty(data.data) && TextUtils.isDigitsOnly(data.data)){
                    Intent intent = new Intent(getActivity(), AfterSaleDetailActivity.class);
                    intent.putExtra("id", Integer.valueOf(data.data));
                    ActivityNavigator.pushAndStart(getActivity(), intent);
                }else{
                    // Without a usable id, the after-sale record list opens instead.
                    Intent intent = new Intent(getActivity(), AfterSaleRecordActivity.class);
                    ActivityNavigator.pushAndStart(getActivity(), intent);
                }

            }
            getActivity().finish();
        }
    }

    /**
     * Gives both request listeners the same dialog dismissal and exception handling, which need
     * the view to be an AfterSaleApplyActivity.
     */
    private abstract class BaseRefundListener<T> implements RequestListener<T> {

        @Override
        public void onComplete() {
            getActivity().dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            getActivity().handleException(e);
        }
    }

    /**
     * Only one callback fires per reasons load: onRefundReasonsLoaded when a refund already
     * exists, onServiceTypesLoaded otherwise.
     */
    public interface RefundView {

        void onServiceTypesLoaded(List<ServiceTypeData> dataList, int preSelectedServiceId);

        void onRefundReasonsLoaded();
    }
}
