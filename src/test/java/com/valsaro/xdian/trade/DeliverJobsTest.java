/*
 * Runs the trade screens for a signed-in seller against the stub server's seeded orders. It covers
 * delivering order 1001 without logistics or with a scanned waybill, the retry views for an
 * unknown order and an unshipped one, and opening tracking from an order detail. It also covers
 * filtering the order list by status and copying the order number. Screen text is read through
 * shown, the server's order through Trade.order, and background loading is waited out with
 * TestServer.await.
 */
package com.valsaro.xdian.trade;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.xdian.trade.shipment.ShipmentDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deliver and shipment screens opened by their routes, and the order list's status dropdown. */
@RunWith(RobolectricTestRunner.class)
public class DeliverJobsTest extends SignedInSeller {

    /**
     * Reseeds the orders before the inherited sign-in, so each test sees the seed orders whatever
     * earlier tests delivered.
     */
    @Override
    @Before
    public void signIn() {
        TestServer.reseed(server, "trade_orders");
        super.signIn();
    }

    /**
     * Reuses RefundJobsTest.shown, so both test classes read screen text the same way.
     */
    static String shown(Activity a) {
        return RefundJobsTest.shown(a);
    }

    static Activity deliver(String oid) {
        Activity d = Screens.open("xshop://bx/trade/deliver?oid=" + oid);
        // The order number label appears only after the order has loaded, so callers start from a
        // filled screen.
        TestServer.await(() -> shown(d).contains("订单编号"));
        return d;
    }

    @Test
    public void shippingWithoutLogisticsMarksTheOrderShipped() {
        Activity d = deliver("1001");
        assertTrue(shown(d), shown(d).contains("纯棉T恤") && shown(d).contains("张三 13800000001"));
        int main = d.getColor(R.color.xsdk_main_color);
        TextView deliver = d.findViewById(R.id.tv_deliver), notDeliver = d.findViewById(R.id.tv_not_deliver);
        // xsdk_main_color marks the chosen delivery type. At first the deliver option has it and
        // the no-logistics option does not.
        assertTrue(deliver.getCurrentTextColor() == main && notDeliver.getCurrentTextColor() != main); // the chosen type shows as chosen
        // Choosing no logistics hides the waybill input and moves the main color to that option.
        Screens.click(d.findViewById(R.id.tv_not_deliver));
        assertEquals(View.GONE, d.findViewById(R.id.view_deliver_num_wrapper).getVisibility());
        assertTrue(deliver.getCurrentTextColor() != main && notDeliver.getCurrentTextColor() == main);
        Screens.click(d.findViewById(R.id.view_deliver));
        // The server stores the status as the string "3" once the order ships. The stored shipment
        // then has no out_sid, because no waybill was entered.
        TestServer.await(() -> "3".equals(Trade.order(server, "1001").get("status").getAsString()));
        assertFalse(Trade.order(server, "1001").getAsJsonObject("shipment").has("out_sid"));
        TestServer.await(d::isFinishing);
    }

    @Test
    public void theScannedCodeBecomesTheWaybillNumber() {
        Activity d = deliver("1001");
        // Camera permission is granted before the scanner is tapped, so the tap starts the scan
        // activity for a result.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA);
        Screens.click(d.findViewById(R.id.iv_scanner));
        Intent scan = shadowOf(d).getNextStartedActivityForResult().intent;
        // The scan returns RESULT_OK with the code in the "result" extra, and the screen puts it
        // into the waybill field.
        shadowOf(d).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "YT5555"));
        assertEquals("YT5555", ((TextView) d.findViewById(R.id.et_deliver_num)).getText().toString());
    }

    @Test
    public void anUnknownOrderLeavesTheDeliverScreenOnItsRetryView() {
        // The count is read first. Waiting for exactly one more info call ties the failure text to
        // this screen's own request for order 9999.
        int before = server.callCount("xshop.trade.delivery.info.get");
        Activity d = Screens.open("xshop://bx/trade/deliver?oid=9999");
        TestServer.await(() -> server.callCount("xshop.trade.delivery.info.get") == before + 1 && shown(d).contains(d.getString(R.string.load_failed_stub)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void theOrderDetailsShipmentRowOpensTheTracking() {
        Activity detail = Screens.open("xshop://bx/trade/order_detail?oid=1003");
        // The carrier-and-waybill text confirms that order 1003's shipment has loaded before the
        // row is tapped.
        TestServer.await(() -> shown(detail).contains("顺丰速运 SF100200300"));
        Screens.click(detail.findViewById(R.id.view_logistics_wrapper));
        Intent next = Screens.next(detail);
        assertEquals(ShipmentDetailActivity.class.getName(), next.getComponent().getClassName());
        // Screens.start launches the row's own intent, so tracking gets exactly the extras the
        // detail screen passed.
        Activity tracking = Screens.start(next);
        TestServer.await(() -> shown(tracking).contains("商家已发货，顺丰速运 运单号 SF100200300"));
    }

    @Test
    public void trackingShowsTheShipmentTheDeliveryStored() {
        // Trade.order returns the live stored object. Copying it keeps order 1001 unchanged when
        // 1717 is added to the server's orders.
        JsonObject own = Trade.order(server, "1001").deepCopy();
        own.addProperty("oid", "1717");
        server.state("trade_orders", JsonObject.class).getAsJsonArray("orders").add(own);
        Activity d = deliver("1717");
        assertNotNull(((ImageView) d.findViewById(R.id.iv_scanner)).getDrawable());
        Screens.click(d.findViewById(R.id.tv_not_deliver));
        Screens.click(d.findViewById(R.id.view_deliver));
        TestServer.await(() -> "3".equals(Trade.order(server, "1717").get("status").getAsString()));
        // The stored time is in seconds. Multiplying by 1000 gives the milliseconds
        // SimpleDateFormat expects, formatted as HH:mm in the default locale.
        long time = Trade.order(server, "1717").getAsJsonObject("shipment").get("time").getAsLong();
        Activity s = Screens.open("xshop://bx/trade/shipment_detail?oid=1717&shipment_id=1717");
        TestServer.await(() -> shown(s).contains("商家已发货，无需物流"));
        assertNotNull(((ImageView) s.findViewById(R.id.iv_phone)).getDrawable());
        assertTrue(shown(s), shown(s).contains(new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(time * 1000)));
        assertFalse(shown(s), shown(s).contains("揽收"));
    }

    @Test
    public void trackingAnOrderNotYetShippedShowsTheRetryView() {
        // Order 1001 is unshipped in the seed. The wait needs the one new shipment call, the
        // visible empty view and the failure text together.
        int before = server.callCount("xshop.trade.shipment.get");
        Activity s = Screens.open("xshop://bx/trade/shipment_detail?oid=1001&shipment_id=1001");
        TestServer.await(() -> server.callCount("xshop.trade.shipment.get") == before + 1 && s.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE
                && shown(s).contains(s.getString(R.string.load_failed_stub)));
    }

    @Test
    public void theMoreStatusDropdownFiltersTheOrderList() {
        Activity a = Screens.open("xshop://bx/trade/order_manager");
        // Buyer B's row shows that the unfiltered list has loaded.
        TestServer.await(() -> shown(a).contains("买家B"));
        Screens.click(a.findViewById(R.id.tv_more));
        PopupWindow popup = shadowOf(Screens.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Seller.clickText(popup.getContentView(), "已发货");
        assertFalse(popup.isShowing());
        assertEquals("已发货", ((TextView) a.findViewById(R.id.tv_more)).getText().toString());
        // Waiting for buyer B to disappear lets the filtered list load first. Buyer C must then be
        // listed and buyer A must not.
        TestServer.await(() -> !shown(a).contains("买家B"));
        String s = shown(a);
        assertTrue(s, s.contains("买家C") && !s.contains("买家A"));
    }

    @Test
    public void theOrderDetailCopiesTheOrderNumber() {
        Activity detail = Screens.open("xshop://bx/trade/order_detail?oid=1003");
        TestServer.await(() -> shown(detail).contains("订单编号:"));
        Screens.click(detail.findViewById(R.id.tv_copy));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) Screens.app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Only the order number is copied, without its label.
        assertEquals("1003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTrackingScreenDialsTheCarrier() {
        Activity s = Screens.open("xshop://bx/trade/shipment_detail?oid=1003&shipment_id=1003");
        TestServer.await(() -> shown(s).contains("SF100200300"));
        Screens.click(s.findViewById(R.id.iv_phone));
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        Intent dial = Screens.next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95338", dial.getDataString());
    }
}
