/*
 * Drives the after-sale detail screen. The constructor reads the refund, order and order-item ids
 * and a seller flag from the hosting AfterSaleDetailActivity's intent. loadDetail fetches the
 * refund through AfterSaleRequestManager, and RefundDetailLoadListener turns the response into
 * hot-plug cells for the RefundDetailView. The loaded RefundDetailModel is kept in bizData, and
 * every action method reads its orderRefundId, so actions need a successful load first. Seller and
 * buyer operation requests go out through executeRequest, which shows a loading dialog that
 * operateListener dismisses in onComplete.
 */
package com.valsaro.xdian.trade.aftersale.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.hbhotplugui.HotPlugContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.ItemCellGroups;
import com.valsaro.minebex.hbhotplugui.provider.Converter;
import com.valsaro.minebex.hbhotplugui.provider.HotPlugComponent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.data.AfterSaleData;
import com.valsaro.xdian.trade.aftersale.hotplugui.provider.RefundDetailConverter;
import com.valsaro.xdian.trade.aftersale.hotplugui.provider.RefundItemListFactory;
import com.valsaro.xdian.trade.aftersale.model.RefundDetail;
import com.valsaro.xdian.trade.aftersale.model.RefundDetailModel;
import com.valsaro.xdian.trade.aftersale.request.AfterSaleRequestManager;
import com.valsaro.xdian.trade.aftersale.request.BuyerOperateRequest;
import com.valsaro.xdian.trade.aftersale.request.SellerOperateRequest;
import com.valsaro.xdian.trade.common.TradeUtils;

import java.util.List;

public class RefundDetailPresenter {

    private RefundDetailView view;

    private final HotPlugContainer hotplugManager;
    private AfterSaleRequestManager requestManager = new AfterSaleRequestManager();
    private int orderId;
    private int refundId;
    private int orderItemId;
    private RefundDetailModel bizData;
    private boolean isSeller = false;

    public RefundDetailPresenter(RefundDetailView view, HotPlugContainer container) {
        this.view = view;
        this.hotplugManager = container;

        // Ids are read only when the view is the activity itself; for any other view they all stay
        // 0.
        if (view instanceof AfterSaleDetailActivity) {
            AfterSaleDetailActivity activity = (AfterSaleDetailActivity) view;
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                String stOrid = extras.getString("orid");
                // A String orid is parsed for both; otherwise the same "orid" key is read as an int.
                if (stOrid != null) {
                    this.refundId = DisplayUtils.parseInt(stOrid);
                    this.orderId = refundId;
                } else {
                    // A route (refund_detail?id=501) brings the id as a String, the list as an int.
                    this.refundId = HBRouter.getInt(extras, "id", 0);
                    this.orderId = extras.getInt("orid", 0);
                }
                // The list passes a boolean, a route the string "1" (as the seller list reads it).
                Object seller = extras.get("is_seller");
                this.isSeller = Boolean.TRUE.equals(seller) || "1".equals(seller);
            } else {
                // With no extras bundle, only the refund id is looked up, and getIntExtra falls
                // back to 0, so orderId stays 0 and isSeller stays false.
                this.refundId = activity.getIntent().getIntExtra("id", 0);
            }

            // A String-valued "oiid" makes getIntExtra return its default 0, which triggers the
            // String fallback below; for example "oiid"="77" as a String ends up parsed by
            // TradeUtils.parseIntOr.
            this.orderItemId = activity.getIntent().getIntExtra("oiid", 0);
            if (orderItemId == 0 && extras != null) {
                orderItemId = TradeUtils.parseIntOr(extras.getString("oiid"), 0);
            }
        }
    }

    private AfterSaleDetailActivity getActivity() {
        if (view instanceof AfterSaleDetailActivity)
            return (AfterSaleDetailActivity) view;
        else
            return null;
    }


    public void loadDetail() {
        // All three ids and the seller flag are sent together; the response reaches
        // detailListener, which fills bizData and the view.
        requestManager.requestRefundDetail(refundId, orderItemId, orderId, isSeller, detailListener);
    }


    /**
     * 取消退货申请
     */
    public void cancelReturn() {
        // Uses cancelListener rather than operateListener, so a successful cancel closes the
        // screen instead of refreshing the buttons.
        requestManager.cancelOrderRefund(bizData.orderRefundId,
                cancelListener);
    }

    public void approveRefund() {
        // approveRefund and rejectRefund call the request manager directly, not executeRequest,
        // but both report back through operateListener.
        requestManager.confirmShipment(bizData.orderRefundId,
                operateListener);
    }

    public void rejectRefund() {
        requestManager.cancelHomeDelivery(bizData.orderRefundId,
                operateListener);
    }

    public RefundDetailModel getBizData() {
        return bizData;
    }

    public boolean isRefundSeller() {
        // Reads bizData, so it is only meaningful after loadDetail has succeeded.
        return bizData.isC2c == 1;
    }

    public void operateAsSeller(boolean agree) {
        sendSellerOperate(bizData.orderRefundId, agree, operateListener);
    }

    public void submitLogistics(String label, String postId, int type) {
        sendSellerLogistics(bizData.orderRefundId, label, postId, type, operateListener);
    }

    public void submitBuyerLogistics(String label, String postId) {
        sendBuyerLogistics(bizData.orderRefundId, label, postId, operateListener);
    }

    /**
     * Shared by every seller and buyer operation: onComplete dismisses the dialog that
     * executeRequest showed, and onSuccess toasts the server message whether or not the operation
     * succeeded.
     */
    private RequestListener<CommonData> operateListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
            getActivity().dismissLoadingDialog();
        }

        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                // Only a successful operation redraws the action buttons; a failure leaves them as
                // they were.
                view.showButtons();
            }
            ToastUtil.showShortToast(data.message);
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            getActivity().handleException(e);
        }
    };

    /**
     * The loading dialog is shown right after sending and is closed by the listener's onComplete.
     */
    private void executeRequest(BaseApiRequest request) {
        ApiBlockManager.sendRequest(request);
        getActivity().showLoadingDialog();
    }

    private void sendSellerOperate(String id, boolean agree, RequestListener<CommonData> listener) {
        SellerOperateRequest request = new SellerOperateRequest();
        request.setRid(id);
        if (agree) {
            // The boolean choice maps to operation code 1 for agree and 2 for refuse.
            request.setOpType(1);
        } else {
            request.setOpType(2);
        }
        request.setRequestListener(listener);
        executeRequest(request);
    }

    private void sendSellerLogistics(String id, String label, String postId, int type, RequestListener<CommonData> listener) {
        SellerOperateRequest request = new SellerOperateRequest();
        request.setRid(id);
        // The caller's type goes straight into opType, so the caller chooses which operation code
        // the logistics submission uses.
        request.setOpType(type);
        request.setLabel(label);
        request.setPostId(postId);
        request.setRequestListener(listener);
        executeRequest(request);
    }

    /**
     * @param id       退款订单ID
     * @param listener 网络请求回调
     */
    private void sendBuyerLogistics(String id, String label, String postId,
                                    RequestListener<CommonData> listener) {
        // The buyer request carries only the refund id and the logistics fields, with no operation
        // code.
        BuyerOperateRequest request = new BuyerOperateRequest();
        request.setRid(id);
        request.setLabel(label);
        request.setPostId(postId);
        request.setRequestListener(listener);
        executeRequest(request);
    }

    /**
     * 取消退货申请Listener
     */
    private RequestListener<CommonData> cancelListener = new SimpleListener<CommonData>() {

        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                ToastUtil.showShortToast(getActivity().getString(R.string.tip_cancel_sales_return_success));
                // Posts an AfterSaleData.ReservedDataB event on the default EventBus before the
                // screen closes, so subscribers hear of the cancellation.
                de.greenrobot.event.EventBus.getDefault().post(new AfterSaleData.ReservedDataB());
                getActivity().finish();
            } else {
                ToastUtil.showShortToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            getActivity().handleException(e);
        }
    };

    /**
     * onComplete is empty because loadDetail shows no loading dialog of its own.
     */
    public class RefundDetailLoadListener implements RequestListener<RefundDetail> {

        @Override
        public void onComplete() {

        }

        public void notifyDetailChanged() {
            view.onDetailRefreshed();
        }

        @Override
        public void onSuccess(RefundDetail detailData) {
            //为空的时候使用
            if (detailData == null || detailData.mBizData == null) {
                view.showError();
                return;
            }
            // bizData is stored before conversion, so the action methods have an orderRefundId
            // even if the converter is missing and an error is shown.
            bizData = detailData.mBizData;

            // The converter is looked up from the hot-plug container by the Converter interface
            // and cast to the refund-specific type.
            RefundDetailConverter converter = (RefundDetailConverter) hotplugManager.getService(Converter.class);
            if (converter != null) {
                ItemCellGroups data = converter.convert(detailData);
                // The secondary cells form the scrolling list, optionally wrapped by the component
                // factory; the first primary cell becomes the header and the first tertiary cell
                // the footer.
                List<ItemCell> itemGroups = data.getSecondaryCells();
                // 包装流程列表
                RefundItemListFactory cf = (RefundItemListFactory) hotplugManager.getService(HotPlugComponent.class);
                if (cf != null) {
                    itemGroups = cf.wrapCells(itemGroups);
                }
                view.showItemCells(itemGroups);

                List<ItemCell> headers = data.getCells();
                if (headers != null && headers.size()>0 ) {
                    view.showPrimaryCell(headers.get(0));
                } else {
                    // An empty or absent header list passes null so the view can drop any header
                    // shown before.
                    view.showPrimaryCell(null);
                }

                List<ItemCell> footers = data.getTertiaryCells();
                if (footers != null && footers.size()>0) {
                    view.showSecondaryCell(footers.get(0));
                } else {
                    view.showSecondaryCell(null);
                }

                view.showLoading();
                view.hideLoading();
            } else {
                // Without a converter nothing can be rendered, so the screen shows the error
                // state.
                view.showError();
            }
        }

        @Override
        public void onError(Exception e) {
            // The activity handles the exception first, then the view switches to its error state.
            getActivity().handleException(e);
            view.showError();
        }
    }

    /**
     * Callbacks the presenter drives; showItemCells, showPrimaryCell and showSecondaryCell are
     * called only from a successful detail load.
     */
    public interface RefundDetailView {

        void onDetailRefreshed();

        void hideLoading();

        void showButtons();

        void showError();

        void showLoading();

        void showItemCells(List<ItemCell> list);

        void showPrimaryCell(ItemCell header);

        void showSecondaryCell(ItemCell footer);
    }

    /**
     * Field initializers run before the constructor body, so this listener is ready for loadDetail
     * even though it is declared last.
     */
    private RefundDetailLoadListener detailListener = new RefundDetailLoadListener();
}
