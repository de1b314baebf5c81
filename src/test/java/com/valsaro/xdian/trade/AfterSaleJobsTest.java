/*
 * Robolectric tests of the after-sale flow: applying for a refund from an order or by route, the
 * refund list and detail, and the actions the buyer and the seller take on the detail. Static
 * helpers open and fill the apply form, pick a service type in its dialog, add a done order, and
 * find refunds in the server's "trade_orders" state. Other test classes reach these helpers
 * through their package-level static access. The tests then poll that state and the screens' texts
 * until they agree.
 */
package com.valsaro.xdian.trade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.xdian.trade.aftersale.activity.AfterSaleApplyActivity;
import com.valsaro.xdian.trade.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.xdian.trade.aftersale.uploadimage.UploadImageView;
import com.valsaro.xdian.trade.aftersale.uploadimage.UploadStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After-sale: apply from the service type, refund list, refund detail and its actions. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest extends SignedInSeller {

    @Override
    @Before
    public void signIn() {
        // Reseeds "trade_orders" before the inherited sign-in, so every test starts from the same
        // orders and refunds whatever earlier tests added.
        TestServer.reseed(server, "trade_orders");
        super.signIn();
    }

    static JsonArray refunds() {
        return server.state("trade_orders", JsonObject.class).getAsJsonArray("refunds");
    }

    static String shown(Activity a) {
        // Lays the screen out before reading its texts. The joined string serves both for contains
        // checks and as an assertion message.
        OrderJobsTest.layout(a);
        return Seller.texts(a.getWindow().getDecorView()).toString();
    }

    /** The form by its route, without a type: the type is picked in the form's dialog. */
    static Activity openApply() {
        Activity apply = Screens.open("xshop://bb/trade/apply_refund?oid=1002&oiid=7201");
        // The shown texts are the assertion message, so a failure prints what the form displayed.
        assertTrue(shown(apply), shown(apply).contains("售后类型") && shown(apply).contains("售后原因"));
        android.widget.TextView type = pickType(apply, "仅退款");
        assertEquals("仅退款", type.getText().toString());
        // Picks 未收到货 as the shipment status, then opens the reason picker and leaves it open.
        // Callers either choose a reason or dismiss the dialog.
        Screens.click(apply.findViewById(R.id.tv_after_sale_shipment_status));
        Trade.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "未收到货");
        Screens.click(apply.findViewById(R.id.tv_after_sale_reason));
        return apply;
    }

    /** Picks a service type in the form's dialog, which opens once the order's reasons and types have loaded. */
    static android.widget.TextView pickType(Activity apply, String name) {
        android.widget.TextView type = apply.findViewById(R.id.tv_after_sale_refund_type);
        // Taps again on every poll, because taps made before the data loaded show no dialog, or a
        // dialog without this name.
        TestServer.await(() -> {
            Screens.click(type);
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Seller.texts(d.getWindow().getDecorView()).contains(name);
        });
        Trade.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
        return type;
    }

    /** A done order of the test's own (a ¥80.00 scarf), which offers 申请售后. */
    static void addDoneOrder() {
        // Copies order 1001 and changes only the oid, status, status text and first item, so every
        // field the screens read is present.
        JsonObject o = Trade.order(server, "1001").deepCopy();
        o.addProperty("oid", "1104");
        o.addProperty("status", "4");
        o.addProperty("status_text", "已完成");
        JsonObject item = o.getAsJsonArray("items").get(0).getAsJsonObject();
        item.addProperty("oiid", 7401);
        item.addProperty("title", "羊毛围巾");
        item.addProperty("price", 8000);
        // Added without cleanup here, because signIn's reseed removes it before the next test.
        server.state("trade_orders", JsonObject.class).getAsJsonArray("orders").add(o);
    }

    static JsonObject refundOf(String oid) {
        // Returns the first refund with this oid, or null. The lock is held for the whole scan.
        synchronized (refunds()) { // the stand-in adds an applied refund on its own thread
            for (com.google.gson.JsonElement e : refunds()) {
                if (oid.equals(e.getAsJsonObject().get("oid").getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void anOrdersAfterSaleButtonAppliesForAReturnAndItsDetailEditsIt() throws Exception {
        addDoneOrder();
        Activity order = Screens.open("xshop://bx/trade/order_detail?oid=1104");
        TestServer.await(() -> shown(order).contains("申请售后"));
        assertNotNull(((android.widget.ImageView) order.findViewById(R.id.iv_topbar_backpress)).getDrawable());
        Trade.tap(order.getWindow().getDecorView(), "申请售后");
        Activity types = Screens.start(Screens.next(order));
        TestServer.await(() -> shown(types).contains("退货退款"));
        Trade.tap(types.getWindow().getDecorView(), "退货退款");
        Activity apply = Screens.start(Screens.next(types));
        TestServer.await(() -> shown(apply).contains("退货退款") && shown(apply).contains("已收到货"));
        Screens.click(apply.findViewById(R.id.tv_after_sale_reason));
        Trade.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "质量问题");
        ((android.widget.TextView) apply.findViewById(R.id.tv_after_sale_fee)).setText("30");
        ((android.widget.TextView) apply.findViewById(R.id.et_after_sale_detail)).setText("拉链坏了");
        RefundJobsTest.attachPhoto(apply, apply.getWindow().getDecorView());
        Screens.click(apply.findViewById(R.id.refund_btn_submit));
        TestServer.await(() -> refundOf("1104") != null);
        JsonObject r = refundOf("1104");
        // Choosing 退货退款 stores refund_type "2", and the reason 质量问题 stores 2.
        assertEquals("2", r.get("refund_type").getAsString());
        assertEquals(2, r.get("reason").getAsInt());
        assertEquals(3000, r.get("refund").getAsInt());
        assertEquals("拉链坏了", r.get("desc").getAsString());
        assertTrue(r.get("imgs").getAsString(), r.get("imgs").getAsString().contains("/upload/"));
        // the server stores the refund before its answer reaches the screen, which then opens the
        // detail (the camera's intent comes before it)
        Intent[] next = new Intent[1];
        // next[0] keeps the last intent found so it can be checked and started after the wait.
        TestServer.await(() -> (next[0] = Screens.next(apply)) != null && next[0].getComponent() != null);
        assertEquals(AfterSaleDetailActivity.class.getName(), next[0].getComponent().getClassName());
        Activity detail = Screens.start(next[0]);
        // The detail shows the stored 3000 as ¥30.00.
        TestServer.await(() -> shown(detail).contains("退款金额：¥30.00"));
        Trade.tap(detail.findViewById(R.id.as_detail_footer), "修改申请");
        Activity edit = Screens.start(Screens.next(detail));
        TestServer.await(() -> shown(edit).contains("质量问题") && shown(edit).contains("拉链坏了"));
        Screens.click(edit.findViewById(R.id.tv_after_sale_reason));
        Trade.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "商品与描述不符");
        ((android.widget.TextView) edit.findViewById(R.id.tv_after_sale_fee)).setText("25");
        Screens.click(edit.findViewById(R.id.refund_btn_submit));
        // The edit changes the reason to 商品与描述不符, stored as 3, and the fee "25" is stored as 2500.
        TestServer.await(() -> r.get("reason").getAsInt() == 3);
        assertEquals(2500, r.get("refund").getAsInt());
        TestServer.await(edit::isFinishing);
    }

    @Test
    public void aReturnTypeShowsTheServersTipsOnTheForm() {
        Activity apply = Screens.open("xshop://bb/trade/apply_refund?oid=1002&oiid=7201");
        pickType(apply, "退货退款");
        // the type's type_tips entry (title, tips) reads under the type
        shown(apply);
        java.util.List<String> texts = Seller.texts(apply.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("退货") && texts.contains("商家同意退货后，请按退货地址寄回商品"));
    }

    @Test
    public void submittingWithoutAReasonIsRefusedOnTheScreen() {
        Activity apply = openApply();
        // Closes the reason picker that openApply left open, so no reason is chosen before submit.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Screens.click(apply.findViewById(R.id.refund_btn_submit));
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        // Only the seeded refund remains, so the refused submit stored nothing.
        assertEquals(1, refunds().size());
    }

    @Test
    public void uploadedPicturesStayShownWhenTheApplyScreenIsRecreated() throws Exception {
        // The route is only resolved to an intent here. Building the screen from that intent with
        // an ActivityController lets the test recreate it later.
        assertTrue(com.minebex.android.hbrouter.HBRouter.open(Screens.app(), "xshop://bb/trade/apply_refund?oid=1002&oiid=7201"));
        org.robolectric.android.controller.ActivityController<AfterSaleApplyActivity> screen =
                org.robolectric.Robolectric.buildActivity(AfterSaleApplyActivity.class, Screens.next()).setup();
        RefundJobsTest.attachPhoto(screen.get(), screen.get().getWindow().getDecorView());
        // a second picture (the camera writes the same file again): unlike the first slot, its slot
        // is built hidden and only revealed by the first upload
        UploadImageView second = (UploadImageView) screen.get().findViewById(R.id.uiv_image_1);
        Screens.click(second.findViewById(R.id.rl_upload_img_ready_container));
        Trade.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "照相");
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // Answers the camera intent with RESULT_OK and empty data, which starts the second upload.
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        TestServer.await(() -> second.getState() == UploadStatus.Done);

        // e.g. the phone is turned: the screen is built again from its saved state
        screen.recreate();
        UploadImageView restored = (UploadImageView) screen.get().findViewById(R.id.uiv_image_1);
        // The recreated slot must come back in the Done state and visible, not hidden as it was
        // first built.
        assertEquals(UploadStatus.Done, restored.getState());
        assertEquals("the second picture's slot", View.VISIBLE, restored.getVisibility());
        OrderJobsTest.layout(screen.get());
        View picture = restored.findViewById(R.id.img_main);
        // A width above zero shows the restored picture was laid out, not merely present in the
        // tree.
        assertTrue(restored.isShown() && picture.isShown() && picture.getWidth() > 0);
    }

    static Activity openDetailFromList() {
        return openDetailFromList("");
    }

    /** Opens the refund from the list; "?is_seller=1" is the seller's list and detail. */
    static Activity openDetailFromList(String query) {
        // An empty query opens the buyer's list. The list writes ￥ while the detail writes ¥,
        // which are different characters.
        Activity list = Screens.open("xshop://bb/trade/refund_list" + query);
        TestServer.await(() -> shown(list).contains("保温杯"));
        assertTrue(shown(list), shown(list).contains("退款申请中") && shown(list).contains("￥60.00"));
        Trade.touch(list.getWindow().getDecorView(), "保温杯");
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
        // Lays the detail out first so the footer buttons can be found by their text.
        shown(detail);
        Trade.tap(detail.findViewById(R.id.as_detail_footer), button);
        // Every footer action shown here asks for 确认 before it reaches the server.
        Trade.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确认");
    }

    @Test
    public void cancellingTheRefundWithdrawsItOnTheServerAndClosesTheDetail() {
        Activity detail = openDetailFromList();
        act(detail, "撤销申请");
        // A withdrawn refund is stored with status 9, after which the detail closes.
        TestServer.await(() -> refunds().get(0).getAsJsonObject().get("status").getAsInt() == 9);
        TestServer.await(detail::isFinishing);
    }

    @Test
    public void theSellerAgreesToTheRefund() {
        Activity detail = openDetailFromList("?is_seller=1");
        act(detail, "同意");
        // The seller's agreement stores status 2, and the detail then reads 商家已同意.
        TestServer.await(() -> refunds().get(0).getAsJsonObject().get("status").getAsInt() == 2);
        TestServer.await(() -> shown(detail).contains("商家已同意"));
    }

    @Test
    public void theSellerAgreesToAGoodsReturnAndTheBuyerIsOfferedToSendItBack() {
        // Copies the first refund with a new orid 7702, return type "2", its own reason and a
        // return address. It is opened directly by id as the seller.
        JsonObject own = refunds().get(0).getAsJsonObject().deepCopy();
        own.addProperty("orid", 7702);
        own.addProperty("refund_type", "2");
        own.addProperty("reason_desc", "尺码不合适");
        own.addProperty("return_address", "上海市浦东新区退货仓7号");
        refunds().add(own);
        Activity detail = Screens.open("xshop://bb/trade/refund_detail?id=7702&is_seller=1");
        TestServer.await(() -> shown(detail).contains("退款原因：尺码不合适"));
        Trade.tap(detail.findViewById(R.id.as_detail_footer), "同意");
        android.view.View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        // For a goods return, the confirm dialog reads 同意退货.
        assertTrue(Seller.texts(dialog).toString(), Seller.texts(dialog).contains("同意退货"));
        Trade.tap(dialog, "确认");
        TestServer.await(() -> own.get("status").getAsInt() == 2);
        // The same refund opened without is_seller is the buyer's view, which now offers 填写退货物流.
        Activity buyer = Screens.open("xshop://bb/trade/refund_detail?id=7702");
        TestServer.await(() -> shown(buyer).contains("填写退货物流"));
        android.widget.TextView address = Trade.withText(buyer.getWindow().getDecorView(), "上海市浦东新区退货仓7号");
        assertTrue(shown(buyer), address != null && address.getHeight() > 0); // the address reads on the detail
        // the return address's 复制, and the help line under every detail
        Screens.click(Trade.withText(buyer.getWindow().getDecorView(), "复制"));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // 复制 must put the exact address on the system clipboard.
        assertEquals("上海市浦东新区退货仓7号", ((android.content.ClipboardManager) buyer.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());
        OrderJobsTest.layout(buyer);
        // The tap goes to the help text's parent, the view that opens the help page with this url.
        Screens.click((android.view.View) Trade.withText(buyer.getWindow().getDecorView(), "如有疑问，可查看售后说明").getParent());
        Intent help = Screens.next(buyer);
        assertEquals("http://m.stub/help/aftersale", help.getStringExtra("url"));
    }

    @Test
    public void anActionOnAFinishedRefundShowsTheServersError() {
        Activity detail = openDetailFromList("?is_seller=1");
        // Finished after the detail has loaded, so 同意 is still offered and only the server refuses
        // it.
        refunds().get(0).getAsJsonObject().addProperty("status", 9);
        act(detail, "同意");
        TestServer.await(() -> "售后单已结束".equals(ShadowToast.getTextOfLatestToast()));
    }
}
