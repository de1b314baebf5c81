/*
 * Runs the seller coupon screens against the vip_customers state from SellerCase, where coupons is
 * a JSON array of objects keyed by activity_id. Each test opens a route through Screens, waits on
 * visible texts and clicks through the flow. It then reads the server state or the result intent.
 * The flows cover the market home link, list tabs and SMS sharing, editing and publishing through
 * CouponCheckDialog, invalidating, rejecting an empty form, choosing products, preview, read-only
 * expired coupons and retrying a failed load. The state is shared, so counts are compared with
 * their values before the action, and a replaced handler is re-registered in finally.
 */
package com.valsaro.xdian.coupon;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.stubserver.VipHandlers;
import com.valsaro.xdian.coupon.couponlist.CouponListActivty;
import com.valsaro.xdian.coupon.couponpublish.dialog.CouponCheckDialog;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.vip.SellerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest extends SellerCase {

    /**
     * Scans the coupons array in order and returns the live object, so changes the app saves are
     * visible; returns null when no coupon has that id.
     */
    private static JsonObject coupon(int id) {
        for (JsonElement c : server.state("vip_customers", JsonObject.class).getAsJsonArray("coupons")) {
            if (c.getAsJsonObject().get("activity_id").getAsInt() == id) return c.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void marketHomeListsToolsThatOpenTheCouponList() {
        Activity a = Screens.open("xshop://bx/market/home");
        Seller.awaitTexts(a.getWindow().getDecorView(), "优惠券", "发券");
        Seller.clickText(a.getWindow().getDecorView(), "优惠券");
        assertEquals(CouponListActivty.class.getName(), Screens.next(a).getComponent().getClassName());
    }

    @Test
    public void couponListShowsTabsAndSharesACoupon() {
        // Copying coupon 102 keeps every field the list needs before the id and display fields are
        // overridden; adding the copy to the live array puts it in the next list load.
        JsonObject own = coupon(102).deepCopy();
        own.addProperty("activity_id", 117);
        own.addProperty("title", "会员专享减8元");
        own.addProperty("denominations_str", "8");
        own.addProperty("tip", "满30可用");
        server.state("vip_customers", JsonObject.class).getAsJsonArray("coupons").add(own);
        Activity a = Screens.open("xshop://bx/coupon/home");
        Seller.awaitTexts(a.getWindow().getDecorView(), "会员专享减8元", "已领3张 / 共50张", "商品券");
        View row = Seller.viewWithText(a.getWindow().getDecorView(), "会员专享减8元");
        while (Seller.viewWithText(row, "分享") == null) row = (View) row.getParent();
        Seller.clickText(row, "分享");
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Seller.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("短信"));
        Seller.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信");
        android.content.Intent sms = shadowOf(a).getNextStartedActivity();
        // Title 会员专享减8元, denominations_str 8 and tip 满30可用 must produce exactly this body, ending
        // in the shop coupon link for id 117.
        assertEquals("会员专享减8元 8元优惠券，满30可用 http://m.stub/shop/S001/coupon/117", sms.getStringExtra("sms_body"));
    }

    @Test
    public void editingACouponSavesAfterTheCheckDialog() {
        FragmentActivity a = (FragmentActivity) Screens.open("xshop://bx/coupon/edit?activity_id=101");
        // Polls because the form fills only after the coupon loads; field finds an input by the
        // text it shows.
        TestServer.await(() -> field(a.getWindow().getDecorView(), "全店满100减10") != null);
        field(a.getWindow().getDecorView(), "全店满100减10").setText("全店满100减10元");
        Screens.click(a.findViewById(R.id.coupon_save));
        // Save first opens the check dialog, found by its class-name tag; the coupon is saved only
        // from the dialog's own button.
        TestServer.await(() -> a.getSupportFragmentManager().findFragmentByTag(CouponCheckDialog.class.getName()) != null);
        Fragment check = a.getSupportFragmentManager().findFragmentByTag(CouponCheckDialog.class.getName());
        Seller.awaitTexts(check.getView(), "满100可用减10元");
        Screens.click(check.getView().findViewById(R.id.tv_save));
        TestServer.await(a::isFinishing);
        // Reading the server state shows that the edited title was sent, not just displayed.
        assertEquals("全店满100减10元", coupon(101).get("title").getAsString());
    }

    @Test
    public void invalidatingACouponStopsIt() {
        Activity a = Screens.open("xshop://bx/coupon/edit?activity_id=103");
        Seller.awaitTexts(a.getWindow().getDecorView(), "使券失效");
        Screens.click(a.findViewById(R.id.coupon_invalid));
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The negative action is the button that confirms invalidation.
        Screens.click(d.getActionButton(DialogAction.NEGATIVE));
        // Polls the server's store_status rather than the screen, which proves the request went
        // through.
        TestServer.await(() -> "invalid".equals(coupon(103).get("store_status").getAsString()));
    }

    @Test
    public void anEmptyNewCouponIsRejectedWithTheServersMessage() {
        FragmentActivity a = (FragmentActivity) Screens.open("xshop://bx/coupon/publish");
        TestServer.await(() -> field(a.getWindow().getDecorView(), "最多15个字") != null);
        // Counts are taken before the click so the test can show that no create call and no new
        // coupon followed.
        int coupons = coupons().size();
        int creates = server.callCount("xshop.coupon.create");
        Screens.click(a.findViewById(R.id.coupon_save));
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请输入优惠券名称", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // No check dialog and an unchanged create count mean the form is stopped before any create
        // request.
        assertNull(a.getSupportFragmentManager().findFragmentByTag(CouponCheckDialog.class.getName()));
        assertEquals(creates, server.callCount("xshop.coupon.create"));
        assertEquals(coupons, coupons().size());
    }

    @Test
    public void chooseProductsListsTheShopsItems() {
        // ids=include:9001 preselects item 9001, so the header starts at a count of 1 and reaches
        // 2 after one more click.
        Activity a = Screens.open("xshop://bx/coupon/product?ids=include:9001");
        Seller.awaitTexts(a.getWindow().getDecorView(), "纯棉T恤", "牛仔裤", "帆布鞋", "选择商品(1)");
        Seller.clickText(a.getWindow().getDecorView(), "牛仔裤");
        Seller.awaitTexts(a.getWindow().getDecorView(), "选择商品(2)");
        Screens.click(a.findViewById(R.id.tv_confirm));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The range comes back as include: followed by comma-joined ids, here the preselected 9001
        // and the clicked 9002.
        assertEquals("include:9001,9002", shadowOf(a).getResultIntent().getStringExtra("range"));
    }
    @Test
    public void previewShowsTheCouponAsBuyersSeeIt() {
        Activity a = Screens.open("xshop://bx/coupon/edit?activity_id=102");
        Seller.awaitTexts(a.getWindow().getDecorView(), "新品立减5元");
        Screens.click(a.findViewById(R.id.tv_top_bar_preview));
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The preview launches a separate activity, which the test then builds itself from the
        // next started intent.
        Activity preview = Screens.start(Screens.next(a));
        Seller.awaitTexts(preview.getWindow().getDecorView(), "新品立减5元", "指定商品可用", "无门槛", "立即领取");
    }

    @Test
    public void theInvalidTabListsExpiredCouponsThatOpenReadOnly() {
        Activity a = Screens.open("xshop://bx/coupon/home");
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "新品立减5元");
        Screens.click(a.findViewById(R.id.coupon_tab_invalid));
        // Waits for the tab swap to finish: the expired coupon is shown and the active one is
        // gone.
        TestServer.await(() -> Seller.texts(root).contains("国庆满50减5") && !Seller.texts(root).contains("新品立减5元"));
        assertFalse(Seller.texts(root).contains("分享"));
        Seller.clickText(root, "国庆满50减5");
        Activity edit = Screens.start(Screens.next(a));
        TestServer.await(() -> field(edit.getWindow().getDecorView(), "国庆满50减5") != null);
        // An expired coupon opens with non-focusable fields and with both the save and invalidate
        // buttons gone.
        assertFalse(field(edit.getWindow().getDecorView(), "国庆满50减5").isFocusable());
        assertEquals(View.GONE, edit.findViewById(R.id.coupon_save).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.coupon_invalid).getVisibility());
    }

    @Test
    public void aFailedCouponListOffersARetryThatLoads() {
        // Every list call now fails with code 1, so the screen shows its reload text.
        server.method("xshop.coupon.store.coupon.list", c -> {
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            Activity a = Screens.open("xshop://bx/coupon/home");
            Seller.awaitTexts(a.getWindow().getDecorView(), "重新加载");
            // The real handlers are restored before the reload click, so the retry succeeds.
            VipHandlers.register(server);
            Seller.clickText(a.getWindow().getDecorView(), "重新加载");
            Seller.awaitTexts(a.getWindow().getDecorView(), "新品立减5元", "已领3张 / 共50张");
        } finally {
            // Restores the handlers again in case the test failed before the earlier call.
            VipHandlers.register(server);
        }
    }

    @Test
    public void aNewCouponIsPublishedAfterTheCheckDialog() {
        FragmentActivity a = (FragmentActivity) Screens.open("xshop://bx/coupon/publish");
        View root = a.getWindow().getDecorView();
        TestServer.await(() -> field(root, "最多15个字") != null);
        // Inputs are found by their hint texts; all required fields are filled so validation
        // passes.
        field(root, "最多15个字").setText("开业满30减3");
        field(root, "请输入面额").setText("3");
        field(root, "满多少元可用，0为无门槛").setText("30");
        field(root, "请输入张数").setText("20");
        // Scrolls to the end so the date rows are reachable before they are picked.
        scrollToEnd(root);
        pickDate(root, "生效时间", 0);
        pickDate(root, "过期时间", 1);
        int count = coupons().size();
        Screens.click(a.findViewById(R.id.coupon_save));
        TestServer.await(() -> a.getSupportFragmentManager().findFragmentByTag(CouponCheckDialog.class.getName()) != null);
        Fragment check = a.getSupportFragmentManager().findFragmentByTag(CouponCheckDialog.class.getName());
        // The dialog summarises the input: threshold 30 and amount 3 on one line, and 20 coupons
        // with a limit of 1 per person on the other.
        Seller.awaitTexts(check.getView(), "满30可用减3元", "20张，每人限领1张");
        Screens.click(check.getView().findViewById(R.id.tv_save));
        TestServer.await(a::isFinishing);
        assertEquals(count + 1, coupons().size());
        // The new coupon is appended, so it sits at the index equal to the old count.
        assertEquals("开业满30减3", coupons().get(count).getAsJsonObject().get("title").getAsString());
    }

    /**
     * Reads the live array on every call, so counts taken at different times differ.
     */
    private static com.google.gson.JsonArray coupons() {
        return server.state("vip_customers", JsonObject.class).getAsJsonArray("coupons");
    }
}
