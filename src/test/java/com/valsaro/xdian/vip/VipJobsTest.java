package com.valsaro.xdian.vip;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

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

    static JsonObject group(String id) {
        for (JsonElement g : server.state("p9_vip", JsonObject.class).getAsJsonArray("groups")) {
            if (g.getAsJsonObject().get("group_id").getAsString().equals(id)) return g.getAsJsonObject();
        }
        return null;
    }

    /** The topbar's "more" menu of the group detail, then one of its rows. */
    static void menu(Activity a, int row) {
        Screens.click(a.findViewById(R.id.iv_topbar_right));
        PopupWindow menu = shadowOf(Screens.app()).getLatestPopupWindow();
        Screens.click(menu.getContentView().findViewById(row));
    }

    static void confirm(String button) {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        for (DialogAction action : DialogAction.values()) {
            View b = d.getActionButton(action);
            if (button.contentEquals(((android.widget.TextView) b).getText())) Screens.click(b);
        }
    }

    @Test
    public void vipTabShowsCustomerDataAndShopDynamics() {
        HomeActivity home = Seller.launch();
        Screens.click(home.findViewById(R.id.tab_vip));
        Seller.awaitTexts(home.getWindow().getDecorView(), "访客数", "12", "活跃客户", "30", "我的微信群");
        TestServer.await(() -> {
            scrollToEnd(home.getWindow().getDecorView());
            return Seller.texts(home.getWindow().getDecorView()).contains("小王 浏览了 纯棉T恤");
        });
    }

    @Test
    public void memberDetailShowsDynamicsAndOrders() {
        Activity a = Screens.open("xshop://bx/vip/member_detail?customer_id=501");
        Seller.awaitTexts(a.getWindow().getDecorView(), "小王", "¥188.00", "小王 浏览了 纯棉T恤", "共2件商品 实付 ¥118.00", "待发货");
    }

    @Test
    public void groupListShowsTheShopsGroups() {
        Activity a = Screens.open("xshop://bx/vip/group_home");
        Seller.awaitTexts(a.getWindow().getDecorView(), "宝妈福利群", "已置顶", "126人");
    }

    @Test
    public void groupDetailRenamesPinsAndDeletes() {
        Activity a = Screens.open("xshop://bx/vip/group_detail?group_id=g2");
        Seller.awaitTexts(a.getWindow().getDecorView(), "老客回购群");
        Seller.clickText(a.getWindow().getDecorView(), "老客回购群");
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText(" 老客福利群 ");
        confirm("确定");
        TestServer.await(() -> group("g2").get("name").getAsString().equals("老客福利群"));
        Seller.awaitTexts(a.getWindow().getDecorView(), "老客福利群");

        int pinned = group("g2").get("top_status").getAsInt();
        menu(a, R.id.view_star);
        TestServer.await(() -> group("g2").get("top_status").getAsInt() != pinned);

        menu(a, R.id.tv_del);
        confirm("确定删除");
        TestServer.await(a::isFinishing);
        assertEquals(null, group("g2"));
    }

    @Test
    public void groupProductsListTheShopsItemsAndOpenSharing() {
        Activity a = Screens.open("xshop://bx/vip/group_product_list");
        Seller.awaitTexts(a.getWindow().getDecorView(), "纯棉T恤", "牛仔裤", "¥129");
        Seller.clickText(a.getWindow().getDecorView(), "牛仔裤");
        TestServer.await(() -> server.callCount("xshop.product.share.template") == 1);
    }
    @Test
    public void anEmptyGroupNameCannotBeConfirmed() {
        Activity a = Screens.open("xshop://bx/vip/group_detail?group_id=g1");
        Seller.awaitTexts(a.getWindow().getDecorView(), "宝妈福利群");
        Seller.clickText(a.getWindow().getDecorView(), "宝妈福利群");
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText("");
        assertFalse(d.getActionButton(DialogAction.POSITIVE).isEnabled());
        assertEquals(0, server.callCount("xshop.wxgroup.rename"));
    }

    @Test
    public void anUnknownGroupShowsTheRetryScreen() {
        Activity a = Screens.open("xshop://bx/vip/group_detail?group_id=g9");
        Seller.awaitTexts(a.getWindow().getDecorView(), "重新加载");
    }
    private static void scrollToEnd(View root) {
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) scrollToEnd(((ViewGroup) root).getChildAt(i));
        }
    }
}
