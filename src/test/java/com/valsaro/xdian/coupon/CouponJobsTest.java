package com.valsaro.xdian.coupon;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.coupon.couponlist.CouponListActivty;
import com.valsaro.xdian.coupon.couponpublish.dialog.CouponCheckDialog;
import com.valsaro.xdian.home.Seller;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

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
        Seller.signIn();
    }

    private static JsonObject coupon(int id) {
        for (JsonElement c : server.state("p9_vip", JsonObject.class).getAsJsonArray("coupons")) {
            if (c.getAsJsonObject().get("activity_id").getAsInt() == id) return c.getAsJsonObject();
        }
        return null;
    }

    /** The form's edit field showing this text (or this hint when empty). */
    private static EditText field(View root, String shown) {
        if (root instanceof EditText && (shown.contentEquals(((EditText) root).getText()) || shown.contentEquals(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText e = field(((ViewGroup) root).getChildAt(i), shown);
                if (e != null) return e;
            }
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
        Activity a = Screens.open("xshop://bx/coupon/home");
        Seller.awaitTexts(a.getWindow().getDecorView(), "进行中(2)", "新品立减5元", "已领12张 / 共100张");
        Seller.clickText(a.getWindow().getDecorView(), "分享");
        TestServer.await(() -> server.callCount("xshop.coupon.share.info.get") == 1);
    }

    @Test
    public void editingACouponSavesAfterTheCheckDialog() {
        FragmentActivity a = (FragmentActivity) Screens.open("xshop://bx/coupon/edit?activity_id=101");
        TestServer.await(() -> field(a.getWindow().getDecorView(), "全店满100减10") != null);
        field(a.getWindow().getDecorView(), "全店满100减10").setText("全店满100减10元");
        Screens.click(a.findViewById(R.id.coupon_save));
        TestServer.await(() -> a.getSupportFragmentManager().findFragmentByTag(CouponCheckDialog.class.getName()) != null);
        Fragment check = a.getSupportFragmentManager().findFragmentByTag(CouponCheckDialog.class.getName());
        Seller.awaitTexts(check.getView(), "满100可用减10元");
        Screens.click(check.getView().findViewById(R.id.tv_save));
        TestServer.await(a::isFinishing);
        assertEquals("全店满100减10元", coupon(101).get("title").getAsString());
    }

    @Test
    public void invalidatingACouponStopsIt() {
        Activity a = Screens.open("xshop://bx/coupon/edit?activity_id=103");
        Seller.awaitTexts(a.getWindow().getDecorView(), "使券失效");
        Screens.click(a.findViewById(R.id.coupon_invalid));
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        Screens.click(d.getActionButton(DialogAction.NEGATIVE));
        TestServer.await(() -> "invalid".equals(coupon(103).get("store_status").getAsString()));
    }

    @Test
    public void anEmptyNewCouponIsRejectedWithTheServersMessage() {
        FragmentActivity a = (FragmentActivity) Screens.open("xshop://bx/coupon/publish");
        TestServer.await(() -> field(a.getWindow().getDecorView(), "最多15个字") != null);
        int coupons = server.state("p9_vip", JsonObject.class).getAsJsonArray("coupons").size();
        Screens.click(a.findViewById(R.id.coupon_save));
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请输入优惠券名称", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertNull(a.getSupportFragmentManager().findFragmentByTag(CouponCheckDialog.class.getName()));
        assertEquals(0, server.callCount("xshop.coupon.create"));
        assertEquals(coupons, server.state("p9_vip", JsonObject.class).getAsJsonArray("coupons").size());
    }

    @Test
    public void chooseProductsListsTheShopsItems() {
        Activity a = Screens.open("xshop://bx/coupon/product?ids=include:9001");
        Seller.awaitTexts(a.getWindow().getDecorView(), "纯棉T恤", "牛仔裤", "帆布鞋", "选择商品(1)");
        Seller.clickText(a.getWindow().getDecorView(), "牛仔裤");
        Seller.awaitTexts(a.getWindow().getDecorView(), "选择商品(2)");
        Screens.click(a.findViewById(R.id.tv_confirm));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("include:9001,9002", shadowOf(a).getResultIntent().getStringExtra("range"));
    }
    @Test
    public void previewShowsTheCouponAsBuyersSeeIt() {
        Activity a = Screens.open("xshop://bx/coupon/edit?activity_id=102");
        Seller.awaitTexts(a.getWindow().getDecorView(), "新品立减5元");
        Screens.click(a.findViewById(R.id.tv_top_bar_preview));
        TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity preview = Screens.start(Screens.next(a));
        Seller.awaitTexts(preview.getWindow().getDecorView(), "新品立减5元", "指定商品可用", "无门槛", "立即领取");
    }
}
