/*
 * Drives the after-sale screens by their routes against the reseeded "trade_orders" state. Every
 * test reads or changes refund 501 through refund() before opening a screen, so the screen loads
 * what the test set up. shown() lays a screen out, returns all its texts, and serves as the
 * condition that most waits poll. act() taps a footer button by its label, reasonDialog() opens
 * and fills the refuse or arbitrate dialog, and attachPhoto() walks the camera path into an upload
 * slot. Outcomes are read from the refund's server-side status and from the call counts of named
 * server methods.
 */
package com.valsaro.xdian.trade;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minebex.android.hbview.dialog.HBCustomContentDialog;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.xdian.trade.aftersale.activity.RefundShipmentBackActivity;
import com.valsaro.xdian.trade.aftersale.uploadimage.UploadImageView;
import com.valsaro.xdian.trade.aftersale.uploadimage.UploadStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sale: detail by route id, the seller's list, refuse and platform dialogs, sending goods back. */
@RunWith(RobolectricTestRunner.class)
public class RefundJobsTest extends SignedInSeller {

    @Override
    @Before
    public void signIn() {
        TestServer.reseed(server, "trade_orders");
        super.signIn();
    }

    static JsonObject refund() {
        // This returns the live object, so addProperty on it changes what the server serves next.
        return server.state("trade_orders", JsonObject.class).getAsJsonArray("refunds").get(0).getAsJsonObject();
    }

    static int status() {
        // The status is a number here, unlike the string status of orders.
        return refund().get("status").getAsInt();
    }

    static String shown(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        // The layout is redone on every call, so polling shown() inside a wait also binds rows
        // that arrive later.
        return Seller.texts(root).toString();
    }

    static Activity detail() {
        return detail("");
    }

    /** The refund's detail by its route; "&is_seller=1" opens the seller's. */
    static Activity detail(String query) {
        // The query is appended verbatim after id=501, so it must begin with "&".
        Activity d = Screens.open("xshop://bb/trade/refund_detail?id=501" + query);
        // The refund reason is used as the sign that the detail request has returned.
        TestServer.await(() -> shown(d).contains("退款原因：不想要了"));
        return d;
    }

    /** Taps the detail's own button that shows this title. */
    static void act(Activity detail, String button) {
        // The screen is laid out first, so the footer's buttons are measured before Trade.tap
        // searches them.
        shown(detail);
        Trade.tap(detail.findViewById(R.id.as_detail_footer), button);
    }

    @Test
    public void theRouteOpensTheRefundDetailByItsStringId() {
        Activity d = detail();
        String s = shown(d);
        // "¥60.00" is the seeded refund amount, formatted by the screen.
        assertTrue(s, s.contains("退款申请中") && s.contains("退款金额：¥60.00") && s.contains("保温杯"));
        // The rows draw their texts: not in white on their white rows.
        for (String row : new String[]{"退款申请中", "退款金额：¥60.00", "退款原因：不想要了"}) {
            assertTrue(row, Trade.withText(d.getWindow().getDecorView(), row).getCurrentTextColor() != android.graphics.Color.WHITE);
        }
    }

    @Test
    public void anUnknownRefundIdShowsTheRetryView() {
        Activity d = Screens.open("xshop://bb/trade/refund_detail?id=999");
        // Id 999 matches no refund, so the detail ends on its load-failed text.
        TestServer.await(() -> shown(d).contains(d.getString(R.string.load_failed_stub)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.view_empty).getVisibility());
    }

    @Test
    public void theSellersListHidesTheBuyersButtonsAndOpensTheSellersDetail() {
        refund().addProperty("status", 2);
        // Status 2 with this description is the state in which the buyer's return-logistics button
        // would exist.
        refund().addProperty("status_desc", "商家已同意");
        Activity list = Screens.open("xshop://bb/trade/refund_list?is_seller=1");
        TestServer.await(() -> shown(list).contains("保温杯"));
        String s = shown(list);
        assertTrue(s, s.contains("售后管理") && s.contains("请优先与买家沟通协商并及时处理您的售后") && s.contains("商家已同意"));
        // In the seller's list the buyer's button must be absent, even in that state.
        assertFalse(s, s.contains("填写退货物流"));
        assertEquals("顶部", ((TextView) list.findViewById(R.id.img_back_top)).getText().toString());
        Trade.touch(list.getWindow().getDecorView(), "保温杯");
        Intent next = Screens.next(list);
        assertTrue(next.getBooleanExtra("is_seller", false));
        int before = server.callCount("minebex.seller.refund.detail.get");
        Activity d = Screens.start(next);
        TestServer.await(() -> shown(d).contains("退款原因：不想要了"));
        // Exactly one extra call to the seller's detail method shows that the opened detail used
        // the seller's endpoint.
        assertEquals(before + 1, server.callCount("minebex.seller.refund.detail.get"));
    }

    @Test
    public void backToTopBringsTheListBackToItsFirstRow() {
        // a phone used by finger: its windows open in touch mode, where nothing in the list is selected
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        com.google.gson.JsonArray own = new com.google.gson.JsonArray();
        for (int i = 1; i <= 8; i++) {
            JsonObject r = refund().deepCopy();
            r.addProperty("orid", 7800 + i);
            r.addProperty("title", "围巾" + i);
            own.add(r);
        }
        // Replaces the refunds with eight copies, orids 7801 to 7808 and titles 围巾1 to 围巾8, so the
        // list is long enough to scroll.
        server.state("trade_orders", JsonObject.class).add("refunds", own);
        Activity list = Screens.open("xshop://bb/trade/refund_list");
        android.widget.ListView rows = ((com.handmark.pulltorefresh.library.AutoLoadMoreListView) list.findViewById(R.id.listview)).getRefreshableView();
        // The wait is on the wrapped ListView's own count, which is ten for these eight refunds;
        // position 9 is its last entry.
        TestServer.await(() -> rows.getCount() == 10);
        rows.setSelection(9);
        View back = list.findViewById(R.id.img_back_top);
        // A first visible position above 4 shows that setSelection really scrolled the list away
        // from the top.
        TestServer.await(() -> rows.getFirstVisiblePosition() > 4 && back.isShown() && back.getHeight() > 0); // shown and laid out where a finger finds it
        Trade.touch(list.getWindow().getDecorView(), "顶部");
        // The button must return exactly to position 0, not just near it.
        assertEquals(0, rows.getFirstVisiblePosition());
    }

    @Test
    public void anEmptyRefundListShowsTheEmptyStateWhoseButtonOpensTheOrders() {
        server.state("trade_orders", JsonObject.class).add("refunds", new com.google.gson.JsonArray());
        JsonObject own = Trade.order(server, "1001").deepCopy();
        own.addProperty("oid", "8801");
        own.addProperty("nick", "买家阿德");
        // Replacing the first order with a renamed copy makes the orders screen recognisable by
        // buyer 买家阿德 once the empty state's button opens it.
        server.state("trade_orders", JsonObject.class).getAsJsonArray("orders").set(0, own);
        Activity list = Screens.open("xshop://bb/trade/refund_list");
        TestServer.await(() -> shown(list).contains("暂无售后"));
        assertTrue(shown(list), shown(list).contains("我的售后") && shown(list).contains("查看订单"));
        Trade.tap(list.getWindow().getDecorView(), "查看订单");
        Activity orders = Screens.start(Screens.next(list));
        TestServer.await(() -> shown(orders).contains("买家阿德"));
    }

    /** Takes a photo into the first upload slot under the root and waits until it is uploaded. */
    static void attachPhoto(Activity host, View root) throws Exception {
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA);
        UploadImageView slot = root.findViewById(R.id.uiv_image_0);
        Screens.click(slot.findViewById(R.id.rl_upload_img_ready_container));
        // The alert lists the sources; this picks the camera entry, which starts an IMAGE_CAPTURE
        // for a result.
        Trade.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "照相");
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The result intent carries no data, so the test writes the photo itself into the temp
        // image dir, where the upload finds it.
        File photo = new File(Consts.TEMP_IMAGE_DIR, "upload.jpg");
        // mkdirs runs first because the stream cannot be opened in a missing directory.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 60 by 40 JPEG is enough for the upload to complete.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The slot reaching Done means the upload finished; the visible delete icon with a
        // drawable shows the slot switched to its uploaded view.
        TestServer.await(() -> slot.getState() == UploadStatus.Done);
        android.widget.ImageView delete = slot.findViewById(R.id.img_del);
        assertTrue(delete.isShown() && delete.getDrawable() != null);
    }

    static HBCustomContentDialog reasonDialog(Activity detail, String button, String title) {
        act(detail, button);
        HBCustomContentDialog dialog = (HBCustomContentDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_refuse_title)).getText().toString());
        ((TextView) dialog.findViewById(R.id.edt_product_desc)).setText("买家已签收");
        return dialog;
    }

    @Test
    public void theSellerRefusesTheRefundWithAReasonAndAPhoto() throws Exception {
        Activity d = detail("&is_seller=1");
        HBCustomContentDialog dialog = reasonDialog(d, "拒绝", "拒绝退款");
        assertEquals("请填写拒绝原因并上传凭证", ((TextView) dialog.findViewById(R.id.tv_refuse_tips)).getText().toString());
        attachPhoto(d, dialog.getWindow().getDecorView());
        Screens.click(dialog.getRightButton());
        // Status 8 is the refused state that this screen shows as 商家已拒绝.
        TestServer.await(() -> status() == 8);
        assertEquals("买家已签收", refund().get("op_reason").getAsString());
        // The proof is the URL that the upload returned, not the local file path.
        assertTrue(refund().get("op_proof").getAsString().startsWith("http://img.stub/img/upload/"));
        TestServer.await(() -> shown(d).contains("商家已拒绝"));
    }

    @Test
    public void refusingWithoutAPhotoIsRefusedOnTheScreen() {
        // With refund_type "2", only the reason text is typed and no photo is attached.
        refund().addProperty("refund_type", "2");
        HBCustomContentDialog dialog = reasonDialog(detail("&is_seller=1"), "拒绝", "拒绝退款");
        Screens.click(dialog.getRightButton());
        assertEquals("请输入文字和添加图片", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The dialog stays open and the refund stays at its seeded status 1.
        assertEquals(1, status());
    }

    @Test
    public void theSellerAsksThePlatformToStepIn() throws Exception {
        Activity d = detail("&is_seller=1");
        HBCustomContentDialog dialog = reasonDialog(d, "申请平台介入", "申请平台介入");
        attachPhoto(d, dialog.getWindow().getDecorView());
        int arbitrated = server.callCount("minebex.order.refund.arbitrate");
        Screens.click(dialog.getRightButton());
        TestServer.await(() -> status() == 6);
        // The seller path reaches status 6 without calling the arbitrate method, so the count is
        // unchanged.
        assertEquals(arbitrated, server.callCount("minebex.order.refund.arbitrate"));
    }

    @Test
    public void theBuyerAsksThePlatformToStepIn() throws Exception {
        // Status 8 (refused by the seller) is the state in which the buyer can ask the platform to
        // step in.
        refund().addProperty("status", 8);
        Activity d = detail();
        HBCustomContentDialog dialog = reasonDialog(d, "申请平台介入", "申请平台介入");
        attachPhoto(d, dialog.getWindow().getDecorView());
        int arbitrated = server.callCount("minebex.order.refund.arbitrate");
        Screens.click(dialog.getRightButton());
        TestServer.await(() -> status() == 6);
        // The buyer path makes exactly one call to the arbitrate method.
        assertEquals(arbitrated + 1, server.callCount("minebex.order.refund.arbitrate"));
    }

    static Activity shipBack(Intent intent) {
        Activity back = Screens.start(intent);
        // The screen is ready once its spinner holds all three entries that the server returned.
        TestServer.await(() -> spinner(back).getAdapter() != null && spinner(back).getAdapter().getCount() == 3);
        return back;
    }

    static Spinner spinner(Activity a) {
        return first(a.getWindow().getDecorView(), Spinner.class);
    }

    /**
     * Depth-first search in child order: it returns the view itself if it matches, otherwise the
     * first match among its descendants, and null if there is none.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        // The instanceof check sits in the loop condition, so a leaf view ends the loop at once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = first(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theBuyerSendsTheGoodsBackWithCompanyAndWaybill() {
        refund().addProperty("status", 2);
        refund().addProperty("refund_type", "2");
        Activity d = detail();
        act(d, "填写退货物流");
        // The screen is started for a result; that result is handed back to d below.
        Intent intent = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(RefundShipmentBackActivity.class.getName(), intent.getComponent().getClassName());
        Activity back = shipBack(intent);
        assertTrue(shown(back), shown(back).contains("退货地址：浙江省杭州市余杭区仓库1号"));
        // Picks the second of the three entries.
        spinner(back).setSelection(1);
        first(back.getWindow().getDecorView(), android.widget.EditText.class).setText("ZT123");
        Trade.tap(back.getWindow().getDecorView(), "提交");
        TestServer.await(() -> status() == 3);
        TestServer.await(back::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        // Passing RESULT_OK back is what makes the detail reload and show the new state.
        shadowOf(d).receiveResult(intent, Activity.RESULT_OK, null);
        TestServer.await(() -> shown(d).contains("等待商家收货"));
    }

    @Test
    public void theShipBackRouteRefusesAnEmptyWaybill() {
        refund().addProperty("status", 2);
        // Opens the ship-back screen directly by route with only the refund id, instead of from
        // the detail.
        assertTrue(com.minebex.android.hbrouter.HBRouter.open(Screens.app(), "xshop://bb/trade/refound_shipment_back?id=501"));
        Activity back = shipBack(Screens.next());
        Trade.tap(back.getWindow().getDecorView(), "提交");
        assertEquals("请填写物流单号", ShadowToast.getTextOfLatestToast());
        // The empty waybill is caught on the screen, so the status stays 2.
        assertEquals(2, status());
    }

    @Test
    public void theBuyerConfirmsThatTheRefundArrived() {
        refund().addProperty("status", 2);
        Activity d = detail();
        act(d, "确认收货");
        Trade.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确定");
        // The confirm step moves the refund from 2 to 4.
        TestServer.await(() -> status() == 4);
        TestServer.await(() -> shown(d).contains("退款完成"));
    }

    @Test
    public void cancellingTheHomePickupCallsTheServerWithTheRefundId() {
        refund().addProperty("status", 3);
        // Status 3 with home delivery is the state that offers cancelling the pickup.
        refund().addProperty("is_home_delivery", true);
        Activity d = detail();
        act(d, "取消上门取件");
        Trade.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确定");
        // Cancelling returns the refund to status 2.
        TestServer.await(() -> status() == 2);
        TestServer.await(() -> shown(d).contains("商家已同意"));
    }

    @Test
    public void queryingTheLogisticsOpensTheServersPageInTheWebView() {
        refund().addProperty("status", 3);
        Activity d = detail();
        act(d, "查看物流");
        Intent web = Screens.next(d);
        assertEquals(com.minebex.android.hbrouter.HBRouter.getActivityName("xshop://bb/base/webview").getName(), web.getComponent().getClassName());
        // The URL and title come from the server, keyed by refund id 501.
        assertEquals("http://m.shop.example/logistics?id=501", web.getStringExtra("url"));
        assertEquals("物流信息", web.getStringExtra("title"));
    }

    @Test
    public void aSupplementAddsItsTextToTheOpenRefund() {
        // This flag is what makes the footer show the supplement button.
        refund().addProperty("btn_supplement_show", true);
        Activity d = detail();
        act(d, "补充凭证");
        Activity apply = Screens.start(Screens.next(d));
        TestServer.await(() -> shown(apply).contains("不想要了"));
        ((TextView) apply.findViewById(R.id.et_after_sale_detail)).setText("补充：包装也破了");
        Screens.click(apply.findViewById(R.id.refund_btn_submit));
        TestServer.await(() -> refund().has("supplement"));
        assertEquals("补充：包装也破了", refund().get("supplement").getAsString());
        // The supplement is stored on the existing refund; the single remaining refund shows that
        // no new one was created.
        assertEquals(1, server.state("trade_orders", JsonObject.class).getAsJsonArray("refunds").size());
    }
}
