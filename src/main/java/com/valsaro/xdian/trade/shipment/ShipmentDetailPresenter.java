/*
 * Loads one shipment from the xshop.trade.shipment.get API and turns the response into the flat
 * list that the detail screen shows. loadShipment sends a GET with the order id, the current shop
 * code and the shipment id. A successful, valid response goes to bindShipmentData, and any other
 * outcome goes to showEmpty. detach drops the view and finishes a running request, after which
 * each path that would reach the view is skipped.
 */
package com.valsaro.xdian.trade.shipment;

import com.valsaro.minebex.backview.BackView;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.trade.shipment.model.BundleLineModel;
import com.valsaro.xdian.trade.shipment.model.CompanyPhoneModel;
import com.valsaro.xdian.trade.shipment.model.ShipmentListModel;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import java.util.ArrayList;
import java.util.List;

public class ShipmentDetailPresenter extends BackView {

    private RequestTerminator<ShipmentListModel> shipmentRequest;
    private ShipmentDetailView view;

    public ShipmentDetailPresenter(ShipmentDetailView view) {
        this.view = view;
    }

    public void detach() {
        view = null;
        if (shipmentRequest != null && !shipmentRequest.isFinish()) {
            shipmentRequest.finish();
        }
    }

    public void loadShipment(String orderId, String shipmentId) {
        // A new request is built only when none exists or the last one has finished, so repeated
        // retries during a load send just one call.
        if (shipmentRequest == null || shipmentRequest.isFinish()) {
            shipmentRequest = new RequestTerminator<ShipmentListModel>() {
                @Override
                public void onSuccess(ShipmentListModel shipmentListModel) {
                    super.onSuccess(shipmentListModel);
                    // A null or invalid response is handled the same way as a network error.
                    if (shipmentListModel != null && shipmentListModel.isValidity()) {
                        bindShipmentData(shipmentListModel.mData);
                    } else if (view != null) {
                        view.showEmpty();
                    }
                }

                @Override
                public void onError(Exception exception) {
                    super.onError(exception);
                    if (view != null) {
                        view.showEmpty();
                    }
                }
            };
            shipmentRequest.withApiMethod("xshop.trade.shipment.get")
                    .withRequestType(NetRequest.RequestType.GET)
                    .withUrlParam("oid", orderId)
                    .withUrlParam("shop_code", BxAccount.getCurrentShop().shop_code)
                    .withUrlParam("shipment_id", shipmentId);
            ApiBlockManager.sendRequest(shipmentRequest);
        }
    }

    /**
     * Builds the list in order: product items followed by a BundleLineModel if there are any
     * products, then the company row and a BundleLineModel, then shipment items followed by a
     * BundleLineModel if there are any. Only the first company phone is used. Example: two
     * products give [p1, p2, line, company, line], so changeIndex is 5; with no products,
     * changeIndex is 2.
     */
    private void bindShipmentData(ShipmentListModel.Data data) {
        List<MineBexBaseModel> shipmentList = new ArrayList<>();
        if (data.mProductItems != null && data.mProductItems.size() > 0) {
            shipmentList.addAll(data.mProductItems);
            shipmentList.add(new BundleLineModel());
        }

        CompanyPhoneModel companyPhoneModel = new CompanyPhoneModel();
        companyPhoneModel.mCompanyName = data.mCompany;
        if (data.mCompanyPhones != null && data.mCompanyPhones.size() > 0) {
            companyPhoneModel.mPhoneNum = data.mCompanyPhones.get(0);
        }
        companyPhoneModel.mOutId = data.mOutSid;
        shipmentList.add(companyPhoneModel);
        shipmentList.add(new BundleLineModel());
        // 物流条目开始的位置
        int changeIndex = shipmentList.size();

        if (data.mShipmentItems != null && data.mShipmentItems.size() > 0) {
            shipmentList.addAll(data.mShipmentItems);
            shipmentList.add(new BundleLineModel());
        }
        if (view != null) {
            view.showItems(shipmentList, changeIndex);
        }
    }

    interface ShipmentDetailView {
        void showItems(List<MineBexBaseModel> models, int changeIndex);

        void showEmpty();
    }
}
