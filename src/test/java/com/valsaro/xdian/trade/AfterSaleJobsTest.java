package com.valsaro.xdian.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.trade.aftersale.activity.AfterSaleApplyActivity;
import com.valsaro.xdian.trade.aftersale.activity.AfterSaleDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After-sale: apply from the service type, refund list, refund detail and its actions. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        Trade.reseed(server);
        Seller.signIn();
    }

    static JsonArray refunds() {
        return server.state("trade_orders", JsonObject.class).getAsJsonArray("refunds");
    }

    static String shown(Activity a) {
        OrderJobsTest.layout(a);
        return Seller.texts(a.getWindow().getDecorView()).toString();
    }

    static Activity openApply() {
        Activity types = Screens.open("xshop://bb/trade/refund_type?oid=1002&oiid=7201");
        TestServer.await(() -> shown(types).contains("仅退款"));
        Screens.click(types.findViewById(R.id.service_type_item_container));
        Intent next = Screens.next(types);
        assertEquals(AfterSaleApplyActivity.class.getName(), next.getComponent().getClassName());
        Activity apply = Screens.start(next);
        TestServer.await(() -> shown(apply).contains("仅退款"));
        Screens.click(apply.findViewById(R.id.tv_after_sale_shipment_status));
        Trade.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "未收到货");
        Screens.click(apply.findViewById(R.id.tv_after_sale_reason));
        return apply;
    }

    @Test
    public void applyingForARefundStoresItOnTheServerAndOpensItsDetail() {
        Activity apply = openApply();
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        Trade.tap(reasons.getWindow().getDecorView(), "质量问题");
        assertEquals("质量问题", ((android.widget.TextView) apply.findViewById(R.id.tv_after_sale_reason)).getText().toString());
        ((android.widget.TextView) apply.findViewById(R.id.et_after_sale_detail)).setText("拉链坏了");
        Screens.click(apply.findViewById(R.id.refund_btn_submit));
        TestServer.await(() -> refunds().size() == 2);
        JsonObject r = refunds().get(1).getAsJsonObject();
        assertEquals("1002", r.get("oid").getAsString());
        assertEquals(2, r.get("reason").getAsInt());
        assertEquals("拉链坏了", r.get("desc").getAsString());
        // the server stores the refund before its answer reaches the screen, which then opens the detail
        Intent[] detail = new Intent[1];
        TestServer.await(() -> (detail[0] = Screens.next(apply)) != null);
        assertEquals(AfterSaleDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals(502, detail[0].getIntExtra("id", 0));
    }

    @Test
    public void submittingWithoutAReasonIsRefusedOnTheScreen() {
        Activity apply = openApply();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Screens.click(apply.findViewById(R.id.refund_btn_submit));
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        assertEquals(1, refunds().size());
    }

    static Activity openDetailFromList() {
        return openDetailFromList("");
    }

    /** Opens the refund from the list; "?is_seller=1" is the seller's list and detail. */
    static Activity openDetailFromList(String query) {
        Activity list = Screens.open("xshop://bb/trade/refund_list" + query);
        TestServer.await(() -> shown(list).contains("保温杯"));
        assertTrue(shown(list), shown(list).contains("退款申请中") && shown(list).contains("￥60.00"));
        Screens.click(list.findViewById(R.id.ll_container));
        Activity detail = Screens.start(Screens.next(list));
        TestServer.await(() -> shown(detail).contains("退款原因：不想要了"));
        return detail;
    }

    @Test
    public void refundListOpensTheDetailWhichShowsTheServersCells() {
        Activity detail = openDetailFromList();
        String s = shown(detail);
        assertTrue(s, s.contains("退款申请中") && s.contains("退款金额：¥60.00") && s.contains("保温杯"));
    }

    /** Taps the detail's own button that shows this title, then confirms its dialog. */
    static void act(Activity detail, String button) {
        shown(detail);
        Trade.tap(detail.findViewById(R.id.as_detail_footer), button);
        Trade.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确认");
    }

    @Test
    public void cancellingTheRefundWithdrawsItOnTheServerAndClosesTheDetail() {
        Activity detail = openDetailFromList();
        act(detail, "撤销申请");
        TestServer.await(() -> refunds().get(0).getAsJsonObject().get("status").getAsInt() == 9);
        TestServer.await(detail::isFinishing);
    }

    @Test
    public void editingTheRefundChangesItsReasonOnTheServer() {
        Activity detail = openDetailFromList();
        shown(detail);
        Trade.tap(detail.findViewById(R.id.as_detail_footer), "修改申请");
        Activity edit = Screens.start(Screens.next(detail));
        TestServer.await(() -> shown(edit).contains("不想要了"));
        Screens.click(edit.findViewById(R.id.tv_after_sale_reason));
        Trade.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "商品与描述不符");
        Screens.click(edit.findViewById(R.id.refund_btn_submit));
        TestServer.await(() -> refunds().get(0).getAsJsonObject().get("reason").getAsInt() == 3);
        assertEquals("商品与描述不符", refunds().get(0).getAsJsonObject().get("reason_desc").getAsString());
        TestServer.await(edit::isFinishing);
    }

    @Test
    public void theSellerAgreesToTheRefund() {
        Activity detail = openDetailFromList("?is_seller=1");
        act(detail, "同意");
        TestServer.await(() -> refunds().get(0).getAsJsonObject().get("status").getAsInt() == 2);
        TestServer.await(() -> shown(detail).contains("商家已同意"));
    }

    @Test
    public void anActionOnAFinishedRefundShowsTheServersError() {
        Activity detail = openDetailFromList("?is_seller=1");
        refunds().get(0).getAsJsonObject().addProperty("status", 9);
        act(detail, "同意");
        TestServer.await(() -> "售后单已结束".equals(ShadowToast.getTextOfLatestToast()));
    }
}
