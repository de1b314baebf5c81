/*
 * Registers the trade module's routes with HBRouter. Each path string, under a bb/trade or
 * bx/trade prefix or with no prefix, is bound to an activity class and to an HBExtraTypes object
 * whose transfer is set to null first. Several activities can be reached by two paths, and each
 * such pair reuses one HBExtraTypes instance instead of creating a second one. map() makes all
 * registrations and then calls HBRouter.sort() once, after the last of them; mapAction() registers
 * nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.xdian.trade.aftersale.activity.AfterSaleApplyActivity;
import com.valsaro.xdian.trade.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.xdian.trade.aftersale.activity.AfterSaleRecordActivity;
import com.valsaro.xdian.trade.aftersale.activity.RefundShipmentBackActivity;
import com.valsaro.xdian.trade.aftersale.activity.RefundTypeActivity;
import com.valsaro.xdian.trade.deliver.DeliverActivity;
import com.valsaro.xdian.trade.deliver.ShipCompanySelectActivity;
import com.valsaro.xdian.trade.order.OrderListActivity;
import com.valsaro.xdian.trade.orderdetail.OrderDetailActivity;
import com.valsaro.xdian.trade.shipment.ShipmentDetailActivity;

/**
 * 交易模块路由
 */
@Mapping(name = "default")
public final class HBRouterMappingTrade {
    /**
     * Static, and it only calls into HBRouter, so these routes exist only after it has run. Each
     * block creates its extras, clears the transfer, then maps.
     */
    public static final void map() {
        HBExtraTypes aftersaleapplyActivity = new HBExtraTypes();
        aftersaleapplyActivity.setTransfer(null);
        HBRouter.map("bb/trade/apply_refund", AfterSaleApplyActivity.class
                , aftersaleapplyActivity, true, "4.2.0",false, "", ""
        );

        HBExtraTypes aftersaledetailActivity = new HBExtraTypes();
        aftersaledetailActivity.setTransfer(null);
        HBRouter.map("bb/trade/refund_detail", AfterSaleDetailActivity.class
                , aftersaledetailActivity, true, "4.2.0", true, "", ""
        );

        // A second path, with no prefix, to AfterSaleDetailActivity. It passes the same
        // aftersaledetailActivity object and the same arguments as bb/trade/refund_detail, so both
        // paths share one extras instance.
        HBRouter.map("refund_detail", AfterSaleDetailActivity.class
                , aftersaledetailActivity, true, "4.2.0", true, "", ""
        );

        HBExtraTypes aftersalerecordActivity = new HBExtraTypes();
        aftersalerecordActivity.setTransfer(null);
        HBRouter.map("bb/trade/refund_list", AfterSaleRecordActivity.class
                , aftersalerecordActivity, true, "4.2.0", true, "", ""
        );

        // The same pairing for AfterSaleRecordActivity: refund_list and bb/trade/refund_list share
        // aftersalerecordActivity.
        HBRouter.map("refund_list", AfterSaleRecordActivity.class
                , aftersalerecordActivity, true, "4.2.0", true, "", ""
        );

        HBExtraTypes refundshipmentbackActivity = new HBExtraTypes();
        refundshipmentbackActivity.setTransfer(null);
        HBRouter.map("bb/trade/refound_shipment_back", RefundShipmentBackActivity.class
                , refundshipmentbackActivity, true, "4.2.0",false, "", ""
        );

        HBExtraTypes refundtypeActivity = new HBExtraTypes();
        refundtypeActivity.setTransfer(null);
        HBRouter.map("bb/trade/refund_type", RefundTypeActivity.class
                , refundtypeActivity, true, "4.2.0",false, "", ""
        );

        // bb/trade/refund_check opens the same RefundTypeActivity as bb/trade/refund_type and
        // reuses refundtypeActivity.
        HBRouter.map("bb/trade/refund_check", RefundTypeActivity.class
                , refundtypeActivity, true, "4.2.0",false, "", ""
        );

        HBExtraTypes deliverActivity = new HBExtraTypes();
        deliverActivity.setTransfer(null);
        HBRouter.map("bx/trade/deliver", DeliverActivity.class
                , deliverActivity, false, "4.2.0",true, "", ""
        );

        HBExtraTypes shipcompanyselectActivity = new HBExtraTypes();
        shipcompanyselectActivity.setTransfer(null);
        HBRouter.map("bx/trade/shipcompany_select", ShipCompanySelectActivity.class
                , shipcompanyselectActivity, false, "4.2.0",true, "", ""
        );

        HBExtraTypes orderManagerActivity = new HBExtraTypes();
        orderManagerActivity.setTransfer(null);
        HBRouter.map("bx/trade/order_manager", OrderListActivity.class
                , orderManagerActivity, false, "4.2.0", true, "", ""
        );
        // bb/trade/order_list shares OrderListActivity and orderManagerActivity with
        // bx/trade/order_manager, so both paths lead to the same screen.
        HBRouter.map("bb/trade/order_list", OrderListActivity.class
                , orderManagerActivity, false, "4.2.0", true, "", ""
        );
        HBExtraTypes orderDetailActivity = new HBExtraTypes();
        orderDetailActivity.setTransfer(null);
        HBRouter.map("bx/trade/order_detail", OrderDetailActivity.class
                , orderDetailActivity, false, "4.2.0", true, "", ""
        );
        HBExtraTypes ShipmentDetailActivity = new HBExtraTypes();
        ShipmentDetailActivity.setTransfer(null);
        // ShipmentDetailActivity.class still names the imported activity type, even though a local
        // variable with the same name is in scope, because a class literal accepts only a type
        // name. The third argument is the local variable.
        HBRouter.map("bx/trade/shipment_detail", ShipmentDetailActivity.class
                , ShipmentDetailActivity, false, "4.2.0", true, "", ""
        );
        // Called after the last registration, so the sort covers every route this method added.
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
