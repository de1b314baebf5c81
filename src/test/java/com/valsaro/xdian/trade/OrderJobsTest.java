/*
 * Drives the seller's order screens under Robolectric against a test server that is reseeded with
 * the "trade_orders" state before every test, then checks both what the screens show and what the
 * server state records. openList opens the order list by its route, waits for rows and forces a
 * layout pass so that text collection sees bound rows. openDeliver builds on openList: it taps the
 * ship button, starts the intent that was fired, and keeps the list in listScreen so that a later
 * check can see the list refresh. pickCompany walks the company picker and hands its result back
 * by hand, because the test starts each activity itself.
 */
package com.valsaro.xdian.trade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.xdian.trade.deliver.ShipCompanySelectActivity;
import com.valsaro.xdian.trade.orderdetail.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: list with tabs and paging, detail, server-defined buttons, shipping and tracking. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends SignedInSeller {

    @Override
    @Before
    public void signIn() {
        // The reseed runs before the inherited sign-in, so every test starts from the same orders
        // even after an earlier test has shipped, deleted or appended some.
        TestServer.reseed(server, "trade_orders");
        super.signIn();
    }

    static RecyclerView list(Activity a) {
        // The id names the pull-to-refresh wrapper; the adapter and the scrolling live on the
        // inner RecyclerView that it returns.
        return ((PullToRefreshRecyclerView) a.findViewById(R.id.rv_list)).getRefreshableView();
    }

    static Activity openList() {
        Activity a = Screens.open("xshop://bx/trade/order_manager");
        // Both conditions are needed: a non-empty adapter alone could still sit behind a visible
        // empty view, so the list counts as loaded only once that view is GONE.
        TestServer.await(() -> list(a).getAdapter().getItemCount() > 0 && a.findViewById(R.id.empty_view).getVisibility() == View.GONE);
        // Without this pass the RecyclerView may have bound no rows, and texts() would find
        // nothing.
        layout(a);
        return a;
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // 4000 pixels of height leaves room for every seeded row to be bound at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
    }

    static List<String> texts(View v) {
        return Seller.texts(v);
    }

    static TextView withText(View root, String text) {
        return Trade.withText(root, text);
    }

    @Test
    public void orderListShowsTheSeededOrdersAndTheHeaderTabsFilterThem() {
        Activity a = openList();
        List<String> shown = texts(a.getWindow().getDecorView());
        // The message argument prints the texts that were actually found if a buyer is missing.
        assertTrue(shown.toString(), shown.contains("买家A") && shown.contains("买家B") && shown.contains("买家C"));
        TextView toShip = a.findViewById(R.id.tv_alread_deliver);
        assertEquals("待发货", toShip.getText().toString());
        // A single tap must both mark the tab and filter the list; the draw below checks the
        // first, and the wait after it checks the second.
        Screens.click(toShip);
        // drawn as its screen draws it, the bar underlines the chosen tab in the main colour
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 100, Bitmap.Config.ARGB_8888));
        ((View) a.findViewById(R.id.obv).getParent()).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // ShadowCanvas keeps every round rect that was drawn. The check passes when any rect is in
        // the main colour and lies horizontally within the tapped tab, e.g. a rect spanning 240 to
        // 480 under a tab that spans 200 to 500.
        assertTrue(IntStream.range(0, drawn.getRoundRectPaintHistoryCount()).mapToObj(drawn::getDrawnRoundRect).anyMatch(line ->
                line.paint.getColor() == a.getColor(R.color.xsdk_main_color) && line.left >= toShip.getLeft() && line.right <= toShip.getRight()));
        assertNull(((View) a.findViewById(R.id.view_container).getParent()).getBackground()); // and no opaque row draws over it
        // laid out each time: before a layout pass the list can show neither the old nor the new rows
        TestServer.await(() -> { layout(a); return !texts(a.getWindow().getDecorView()).contains("买家B"); });
        shown = texts(a.getWindow().getDecorView());
        // After filtering, buyer A remains and buyer C is gone, so only A's order is in the
        // to-ship state.
        assertTrue(shown.toString(), shown.contains("买家A") && !shown.contains("买家C"));
    }

    @Test
    public void theListLoadsItsNextPageWhenScrolledToTheEnd() {
        // This is the live server state, so orders appended here are served by the list's
        // requests.
        JsonArray orders = server.state("trade_orders", JsonObject.class).getAsJsonArray("orders");
        for (int i = 0; i < 10; i++) {
            // deepCopy is needed because editing a shared instance would also rename the seeded
            // order.
            JsonObject o = orders.get(1).getAsJsonObject().deepCopy();
            o.addProperty("oid", String.valueOf(2000 + i));
            o.addProperty("nick", "买家" + i);
            // Ten copies (oids 2000 to 2009) plus the three seeded orders make 13 in total.
            orders.add(o);
        }
        Activity a = openList();
        RecyclerView rv = list(a);
        int firstPage = rv.getAdapter().getItemCount();
        View root = a.getWindow().getDecorView();
        // The layout is redone at 800 pixels instead of 4000, so the rows overflow the viewport
        // and scrolling has an end to reach.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 800);
        // A scroll far larger than the content clamps at the bottom of the list.
        rv.scrollBy(0, 100000);
        // If the first fetch had brought all 13 orders, reaching 13 would not prove that a next
        // page was loaded.
        assertTrue(firstPage < 13);
        TestServer.await(() -> rv.getAdapter().getItemCount() >= 13);
    }

    @Test
    public void orderDetailShowsReceiverItemsAndPrices() {
        TestServer.login();
        Activity d = Screens.open("xshop://bx/trade/order_detail?oid=1003");
        // The receiver's name and phone appear only once the detail request for oid 1003 has
        // returned.
        TestServer.await(() -> texts(d.getWindow().getDecorView()).contains("王五 13800000003"));
        List<String> shown = texts(d.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("保温杯") && shown.contains("已发货") && shown.contains("¥120.00")
                && shown.contains("顺丰速运 SF100200300"));
    }

    @Test
    public void orderDetailStillShowsTheOrderWhenTheScreenIsRecreated() {
        TestServer.login();
        assertTrue(HBRouter.open(Screens.app(), "xshop://bx/trade/order_detail?oid=1003"));
        // HBRouter.open starts the detail through the app, and Screens.next picks up that intent.
        // Robolectric then builds, sets up and recreates the activity from it, as on a
        // configuration change. The wait passes only if the rebuilt instance loads the order
        // again.
        Activity d = Robolectric.buildActivity(OrderDetailActivity.class, Screens.next()).setup().recreate().get();
        TestServer.await(() -> texts(d.getWindow().getDecorView()).contains("王五 13800000003"));
    }

    @Test
    public void deleteButtonCallsTheServersMethodWithTidAndTheListReloads() {
        Activity a = openList();
        // In the seeded list this delete label belongs to order 1002, buyer B, and the waits below
        // expect that order to go.
        Screens.click(withText(a.getWindow().getDecorView(), "删除订单"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        Screens.click(dialog.getActionButton(DialogAction.POSITIVE));
        // The server losing the order proves that the delete call was made; the second wait proves
        // that the list itself reloaded. It lays out again on each poll so that new rows get
        // bound.
        TestServer.await(() -> Trade.order(server, "1002") == null);
        TestServer.await(() -> { layout(a); return !texts(a.getWindow().getDecorView()).contains("买家B"); });
    }

    /**
     * Set by openDeliver and read by the shipping test after the deliver screen finishes. It is
     * overwritten on every openDeliver call.
     */
    static Activity listScreen;

    static Activity openDeliver() {
        Activity a = openList();
        listScreen = a;
        Screens.click(withText(a.getWindow().getDecorView(), "发货"));
        // The list only fires the intent, so the test starts the deliver screen itself; the screen
        // has finished loading once its empty view is gone.
        Activity d = Screens.start(Screens.next(a));
        TestServer.await(() -> d.findViewById(R.id.empty_view).getVisibility() == View.GONE);
        return d;
    }

    /**
     * After checking that the intent targets ShipCompanySelectActivity, this taps the row and
     * feeds the picker's result code and intent back into d. Here that result reaches d only
     * through receiveResult.
     */
    static void pickCompany(Activity d, String key) {
        Screens.click(d.findViewById(R.id.tv_match_company));
        Intent picker = Screens.next(d);
        assertEquals(ShipCompanySelectActivity.class.getName(), picker.getComponent().getClassName());
        Activity select = Screens.start(picker);
        layout(select);
        View row = withText(select.getWindow().getDecorView(), "顺丰速运");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        Screens.click(row);
        shadowOf(d).receiveResult(picker, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The label changes only if d has read the returned intent.
        assertEquals("顺丰速运", ((TextView) d.findViewById(R.id.tv_match_company)).getText().toString());
    }

    @Test
    public void shippingAnOrderChangesItsStateAndTheListShowsIt() {
        Activity d = openDeliver();
        // Order 1001, which is still to ship in the seed, is the one that the first ship button
        // opened.
        assertTrue(texts(d.getWindow().getDecorView()).contains("张三 13800000001"));
        ((TextView) d.findViewById(R.id.et_deliver_num)).setText("SF999");
        pickCompany(d, "SF");
        Screens.click(d.findViewById(R.id.view_deliver));
        // The status and the typed waybill are both read from the server state, not from the
        // screen.
        TestServer.await(() -> "3".equals(Trade.order(server, "1001").get("status").getAsString()));
        assertEquals("SF999", Trade.order(server, "1001").getAsJsonObject("shipment").get("out_sid").getAsString());
        TestServer.await(d::isFinishing);
        // Two shipped labels are expected: the seeded order 1003 and the newly shipped 1001.
        TestServer.await(() -> { layout(listScreen); return texts(listScreen.getWindow().getDecorView()).contains("查看物流")
                && Collections.frequency(texts(listScreen.getWindow().getDecorView()), "已发货") == 2; });
    }

    @Test
    public void shippingTwiceShowsTheServersError() {
        Activity d = openDeliver();
        // The order is changed on the server after the screen has loaded it, so the screen still
        // offers shipping and only the server can refuse.
        Trade.order(server, "1001").addProperty("status", "3");
        Screens.click(d.findViewById(R.id.tv_not_deliver));
        Screens.click(d.findViewById(R.id.view_deliver));
        TestServer.await(() -> "订单当前状态不能发货".equals(ShadowToast.getTextOfLatestToast()));
        // On the server's error the screen stays open, so the seller can retry.
        assertFalse(d.isFinishing());
    }

    @Test
    public void shippingWithoutWaybillOrCompanyIsRefusedOnTheScreen() {
        Activity d = openDeliver();
        Screens.click(d.findViewById(R.id.view_deliver));
        // The waybill is checked before the company: with both missing, only the waybill message
        // is shown.
        assertEquals("请填写相关的订单号", ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(R.id.et_deliver_num)).setText("SF999");
        Screens.click(d.findViewById(R.id.view_deliver));
        assertEquals("请选择对应的物流", ShadowToast.getTextOfLatestToast());
        // A status still at "2" shows that neither refused attempt reached the server.
        assertEquals("2", Trade.order(server, "1001").get("status").getAsString());
    }

    @Test
    public void theScannerButtonOpensScanCode() {
        Activity d = openDeliver();
        // The permission is granted before the tap so that the scanner's camera check passes.
        shadowOf(Screens.app()).grantPermissions(android.Manifest.permission.CAMERA);
        Screens.click(d.findViewById(R.id.iv_scanner));
        Intent scan = Screens.next(d);
        assertNotNull(scan);
        assertEquals(com.minebex.android.hbrouter.HBRouter.getActivityName("xshop://x/search/scan_code").getName(), scan.getComponent().getClassName());
        // The boolean extra tells the scanner which screen opened it.
        assertTrue(scan.getBooleanExtra("is_from_c2cdeliveractivity", false));
    }

    @Test
    public void shipmentTrackingShowsCompanyWaybillAndSteps() {
        Activity s = Screens.open("xshop://bx/trade/shipment_detail?oid=1003&shipment_id=1003");
        // The track is loaded once the waybill number appears anywhere in the collected texts.
        TestServer.await(() -> texts(s.getWindow().getDecorView()).toString().contains("SF100200300"));
        layout(s);
        String shown = texts(s.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("顺丰速运") && shown.contains("商家已发货，顺丰速运 运单号 SF100200300"));
    }
}
