/*
 * Robolectric tests drive the vip screens through router links against the stub server. Each test
 * reads or edits the server's live "vip_customers" state directly, then waits with
 * TestServer.await until the screens or that state show the effect. SellerCase reseeds
 * "vip_customers" and "commission_rules" before every test, so edits to customers, groups,
 * dynamics or products need no undoing. The "sdk_services" entry and the replaced list handler
 * fall outside that reseed, so those two tests undo them in finally blocks. The group, menu and
 * inOrder helpers look up a group in state, open a row of the detail menu, and check the order of
 * shown texts.
 */
package com.valsaro.xdian.vip;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;
import com.valsaro.stubserver.VipHandlers;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.vip.wxgroup.dialog.TipDialog;
import com.valsaro.xdian.vip.wxgroupdetail.DetailActivity;
import com.valsaro.xdian.vip.wxgroupproductlist.ProductListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipJobsTest extends SellerCase {

    /**
     * Scans the live "groups" array and returns the element the server itself holds, so a read
     * after a screen action sees the server's change. It returns null when no group_id matches,
     * which the delete test uses as proof of removal.
     */
    static JsonObject group(String id) {
        for (JsonElement g : server.state("vip_customers", JsonObject.class).getAsJsonArray("groups")) {
            if (g.getAsJsonObject().get("group_id").getAsString().equals(id)) return g.getAsJsonObject();
        }
        return null;
    }

    /** The topbar's "more" menu of the group detail, then one of its rows. */
    static void menu(Activity a, int row) {
        Screens.click(a.findViewById(R.id.iv_topbar_right));
        // The popup is fetched as the app's latest, so it must be looked up only after the topbar
        // click has shown it.
        PopupWindow menu = shadowOf(Screens.app()).getLatestPopupWindow();
        Screens.click(menu.getContentView().findViewById(row));
    }

    @Test
    public void vipTabShowsCustomerDataAndShopDynamics() {
        HomeActivity home = Seller.launch();
        Screens.click(home.findViewById(R.id.tab_vip));
        Seller.awaitTexts(home.getWindow().getDecorView(), "访客数", "12", "活跃客户", "30", "我的微信群");
        // The dynamics sit at the bottom of the tab, and a list only binds rows near its scroll
        // position. Each poll therefore scrolls every shown list to its end before reading,
        // because one early scroll could run before the rows arrive.
        TestServer.await(() -> {
            scrollToEnd(home.getWindow().getDecorView());
            return Seller.texts(home.getWindow().getDecorView()).contains("小王 浏览了 纯棉T恤");
        });
    }

    @Test
    public void aShopDynamicWithoutEntriesLeavesTheOthersShown() {
        // The bare dynamic has a date but no entries and is appended before launch, so the first
        // load includes it. The test passes only if both its date and a seeded dynamic are shown.
        JsonObject bare = new JsonObject();
        bare.addProperty("show_data", "前天");
        server.state("vip_customers", JsonObject.class).getAsJsonArray("dynamics").add(bare);
        HomeActivity home = Seller.launch();
        Screens.click(home.findViewById(R.id.tab_vip));
        TestServer.await(() -> {
            scrollToEnd(home.getWindow().getDecorView());
            return Seller.texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("小李 购买了 牛仔裤", "前天"));
        });
    }

    @Test
    public void memberDetailShowsDynamicsAndOrders() {
        Activity a = Screens.open("xshop://bx/vip/member_detail?customer_id=501");
        Seller.awaitTexts(a.getWindow().getDecorView(), "小王", "¥188.00", "小王 浏览了 纯棉T恤", "共2件商品 实付 ¥118.00", "待发货");
    }

    @Test
    public void aCustomerWithoutOrdersIsToldSoInTheOrderList() {
        JsonArray customers = server.state("vip_customers", JsonObject.class).getAsJsonArray("customers");
        // The copy of the second seeded customer keeps every other field the screen reads. Only
        // the ids, nick and order totals are overridden, with the order count at zero.
        JsonObject customer = customers.get(1).getAsJsonObject().deepCopy();
        customer.addProperty("id", "503");
        customer.addProperty("uid", "503");
        customer.addProperty("nick", "小张");
        customer.addProperty("order_count", "0");
        customer.addProperty("total_fee", "¥0.00");
        // Adding under the array's monitor keeps the add from interleaving with any other code
        // that synchronizes on the same array.
        synchronized (customers) {
            customers.add(customer);
        }
        Activity a = Screens.open("xshop://bx/vip/member_detail?customer_id=503");
        Seller.awaitTexts(a.getWindow().getDecorView(), "小张", "暂无订单");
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
        // The name is entered with a leading and a trailing space, but the state is awaited
        // without them, so the rename must trim before it reaches the server.
        d.getInputEditText().setText(" 老客福利群 ");
        confirm("确定");
        TestServer.await(() -> group("g2").get("name").getAsString().equals("老客福利群"));
        Seller.awaitTexts(a.getWindow().getDecorView(), "老客福利群");

        // Only a change of top_status is awaited, so the check holds whichever pin state the seed
        // gives g2.
        int pinned = group("g2").get("top_status").getAsInt();
        menu(a, R.id.view_star);
        TestServer.await(() -> group("g2").get("top_status").getAsInt() != pinned);

        menu(a, R.id.tv_del);
        confirm("确定删除");
        // Deleting must finish the detail screen; the lookup then returning null shows the server
        // dropped the group.
        TestServer.await(a::isFinishing);
        assertEquals(null, group("g2"));
    }

    @Test
    public void groupDetailStillShowsTheGroupWhenTheScreenIsRecreated() {
        assertTrue(HBRouter.open(Screens.app(), "xshop://bx/vip/group_detail?group_id=g2"));
        // Screens.next yields the intent HBRouter just started. Recreating the activity built from
        // it checks that the group still loads after the activity is rebuilt.
        Activity d = Robolectric.buildActivity(DetailActivity.class, Screens.next()).setup().recreate().get();
        Seller.awaitTexts(d.getWindow().getDecorView(), "老客回购群");
    }

    @Test
    public void groupProductsListTheShopsItemsAndOpenSharing() {
        JsonObject item = new JsonObject();
        // The new item goes first in the products list. Its item_price of 15900 must be shown as
        // "¥159", so the price is read as hundredths: 15900 / 100 = 159.
        item.addProperty("iid", "9704");
        item.addProperty("item_title", "亚麻衬衫");
        item.addProperty("img", "");
        item.addProperty("item_desc", "尺码：S");
        item.addProperty("item_price", 15900);
        item.addProperty("sold_num", 3);
        item.addProperty("stock", 9);
        JsonObject vip = server.state("vip_customers", JsonObject.class);
        JsonArray products = new JsonArray();
        products.add(item);
        products.addAll(vip.getAsJsonArray("products"));
        vip.add("products", products);
        JsonObject shared = new JsonObject();
        shared.addProperty("title", "亚麻衬衫");
        shared.addProperty("price", "159.00");
        shared.addProperty("proxy", true);
        shared.addProperty("tip", "分享亚麻衬衫，好友下单你得佣金");
        // The share info for iid "9704" lives in "sdk_services", which SellerCase does not reseed,
        // so the finally block removes the entry again.
        JsonObject sdkProducts = server.state("sdk_services", JsonObject.class).getAsJsonObject("products");
        sdkProducts.add("9704", shared);
        try {
            Activity a = Screens.open("xshop://bx/vip/group_product_list");
            Seller.awaitTexts(a.getWindow().getDecorView(), "纯棉T恤", "亚麻衬衫", "¥159");
            Seller.clickText(a.getWindow().getDecorView(), "亚麻衬衫");
            // the share dialog shows the share info of the product clicked
            TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_tip) != null);
            List<String> shown = Seller.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains("分享商品"));
            assertTrue(shown.toString(), shown.contains("分享亚麻衬衫，好友下单你得佣金"));
        } finally {
            sdkProducts.remove("9704");
        }
    }
    @Test
    public void anEmptyGroupNameCannotBeConfirmed() {
        Activity a = Screens.open("xshop://bx/vip/group_detail?group_id=g1");
        Seller.awaitTexts(a.getWindow().getDecorView(), "宝妈福利群");
        Seller.clickText(a.getWindow().getDecorView(), "宝妈福利群");
        // The rename count is taken once the dialog is open, so the assertion only proves that the
        // emptied field led to no rename call.
        int renames = server.callCount("xshop.wxgroup.rename");
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText("");
        assertFalse(d.getActionButton(DialogAction.POSITIVE).isEnabled());
        assertEquals(renames, server.callCount("xshop.wxgroup.rename"));
    }

    @Test
    public void anUnknownGroupShowsTheRetryScreen() {
        // "g9" is not a seeded group, so the failed detail load must fall back to the retry
        // screen.
        Activity a = Screens.open("xshop://bx/vip/group_detail?group_id=g9");
        Seller.awaitTexts(a.getWindow().getDecorView(), "重新加载");
    }

    @Test
    public void theGroupTipShowsOnTheFirstVisitOnlyAndTheBarOpensGroupProducts() {
        FragmentActivity a = (FragmentActivity) Screens.open("xshop://bx/vip/group_home");
        Seller.awaitTexts(a.getWindow().getDecorView(), "宝妈福利群");
        // The tip is a fragment tagged with TipDialog's class name. The second open must find no
        // such fragment, so the first visit has to be remembered beyond the first activity.
        Fragment tip = a.getSupportFragmentManager().findFragmentByTag(TipDialog.class.getName());
        Seller.awaitTexts(tip.getView(), "如何添加微信群", "1. 拉助手入群", "我知道了");
        FragmentActivity again = (FragmentActivity) Screens.open("xshop://bx/vip/group_home");
        Seller.awaitTexts(again.getWindow().getDecorView(), "宝妈福利群", "群商品");
        assertNull(again.getSupportFragmentManager().findFragmentByTag(TipDialog.class.getName()));
        Seller.clickText(again.getWindow().getDecorView(), "群商品");
        // Screens.next(again) returns the intent the bar tap started, which must target
        // ProductListActivity.
        assertEquals(ProductListActivity.class.getName(), Screens.next(again).getComponent().getClassName());
    }

    @Test
    public void groupMembersSortByTheChosenTab() {
        Activity a = Screens.open("xshop://bx/vip/group_detail?group_id=g1");
        View root = a.getWindow().getDecorView();
        // Before any sort, the seeded members are shown in their initial order.
        Seller.awaitTexts(root, "小王", "小李", "入群时间");
        Seller.clickText(root, "入群时间");
        // The first tap on the join-time tab must move a different seeded member ahead, and a
        // second tap must restore the original order, so the tab switches between two orders.
        TestServer.await(() -> inOrder(root, "阿美", "小李"));
        Seller.clickText(root, "入群时间");
        TestServer.await(() -> inOrder(root, "小王", "小李"));
    }

    @Test
    public void aSortTappedWhileMoreMembersLoadSortsAndPagesOn() {
        JsonArray members = group("g1").getAsJsonArray("members");
        // Ten copies of the first member get titles 客1 to 客10 and join_time 1 to 10, which makes
        // g1 long enough to page. The expected "客5 before 客4" and "客2 before 客1" mean a higher
        // join_time must come first.
        for (int i = 1; i <= 10; i++) {
            JsonObject m = members.get(0).getAsJsonObject().deepCopy();
            m.addProperty("title", "客" + i);
            m.addProperty("join_time", i);
            members.add(m);
        }
        Activity a = Screens.open("xshop://bx/vip/group_detail?group_id=g1");
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "小王", "入群时间");
        RecyclerView list = ((PullToRefreshRecyclerView) a.findViewById(R.id.rv_list)).getRefreshableView();
        int calls = server.callCount("xshop.wxgroup.detail.get");
        // the server answers neither the next page nor the sort until both are asked for
        synchronized (server) {
            // Scrolling far past the end makes the list ask for its next page. The await confirms
            // that request arrived before the sort tab is tapped while the page is still
            // unanswered.
            list.scrollBy(0, 100000);
            TestServer.await(() -> server.callCount("xshop.wxgroup.detail.get") == calls + 1);
            Seller.clickText(root, "入群时间");
            TestServer.await(() -> server.callCount("xshop.wxgroup.detail.get") == calls + 2);
        }
        TestServer.await(() -> inOrder(root, "客5", "客4"));
        TestServer.await(() -> {
            // Each poll nudges the list up one pixel and then far down again, so every poll is a
            // fresh scroll to the end that can ask for more rows.
            list.scrollBy(0, -1);
            list.scrollBy(0, 100000);
            return inOrder(root, "客2", "客1");
        });
    }

    @Test
    public void aFailedGroupListOffersARetryThatLoads() {
        // The replaced list handler always throws an ApiException, so the first load fails and
        // shows the retry screen.
        server.method("xshop.wxgroup.list", c -> {
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            Activity a = Screens.open("xshop://bx/vip/group_home");
            Seller.awaitTexts(a.getWindow().getDecorView(), "重新加载");
            // The normal handlers are registered again before the retry tap, so the retry can
            // load. The finally block registers them again in case an assertion fails before that
            // point.
            VipHandlers.register(server);
            Seller.clickText(a.getWindow().getDecorView(), "重新加载");
            Seller.awaitTexts(a.getWindow().getDecorView(), "宝妈福利群", "126人");
        } finally {
            VipHandlers.register(server);
        }
    }

    /**
     * This returns true when each name is present and its first occurrence is not after the next
     * name's. With shown [A, B], order A,B gives 0 ≤ 1 and passes, while B,A gives 1 > 0 and
     * fails. A missing later name has index -1, so it fails as well.
     */
    private static boolean inOrder(View root, String... names) {
        java.util.List<String> shown = Seller.texts(root);
        for (int i = 1; i < names.length; i++) {
            if (shown.indexOf(names[i - 1]) < 0 || shown.indexOf(names[i - 1]) > shown.indexOf(names[i])) return false;
        }
        return true;
    }
}
