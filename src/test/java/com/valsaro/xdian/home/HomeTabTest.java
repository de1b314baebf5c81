/*
 * Drives the seller home screen against the stub server and checks what its header, tab strip and
 * product pages show and where their taps lead. Each test starts the home activity with
 * Seller.launch and waits for texts the server supplies before it asserts anything, because the
 * page fills in after launch. Where a test must see the next screen, it reads the intent the home
 * activity started through Screens.next. Some tests edit the server's "home_shop" seed or swap a
 * method handler. Those tests put the seed or handler back in a finally block (TestServer.reseed
 * or HomeHandlers.register), so the change does not carry over into later tests.
 */
package com.valsaro.xdian.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.HomeHandlers;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.home.HomeFragment;
import com.valsaro.xdian.market.MarketFragment;
import com.valsaro.xdian.member.home.MemberHomeFragment;
import com.valsaro.xdian.member.message.MessageActivity;
import com.valsaro.xdian.product.publish.ProductPublishActivity;
import com.valsaro.xdian.store.switchstore.SwitchStoreActivity;
import com.valsaro.xdian.trade.order.OrderListActivity;
import com.valsaro.xdian.xsdk.account.BxAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tall w400dp-h2400dp screen leaves room for the whole header and the tab strip at once, which
 * the layout test needs because it asserts getGlobalVisibleRect on each part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeTabTest extends SignedInSeller {

    @Test
    public void homeTabShowsHeaderIconsBannersMarqueeAndProductTabs() {
        HomeActivity home = Seller.launch();
        View root = home.findViewById(R.id.home_scrollview).getRootView();
        // One or more texts stand for each header part: shop title, visitor figure, pending
        // shipment, shortcuts, marquee line, and both product tab titles.
        Seller.awaitTexts(root, "小店", "今日访客", "128", "待发货", "商品管理", "发布商品", "素材中心",
                "你有新的订单待发货", "今日特卖", "我的商品", "纯棉T恤", "每日坚果礼盒");
        // At least four children, one per header part (top figures, shortcuts, banner, marquee).
        assertTrue(((android.view.ViewGroup) root.findViewById(R.id.header_container)).getChildCount() >= 4);
        // the current tab and the banner's current dot show in the main colour, the others don't
        int main = home.getColor(R.color.xsdk_main_color);
        assertEquals(main, ((TextView) home.findViewById(R.id.tab_home)).getCurrentTextColor());
        assertNotEquals(main, ((TextView) home.findViewById(R.id.tab_market)).getCurrentTextColor());
        // The indicator is looked up under header_container so the banner's dots are found, not
        // another loop_indicator elsewhere in the window; the seed's banner has two pages, hence
        // two dots.
        android.view.ViewGroup dots = (android.view.ViewGroup) root.findViewById(R.id.header_container).findViewById(R.id.loop_indicator);
        assertEquals(2, dots.getChildCount());
        Seller.assertOneChosenDot(dots, main);
    }

    /** The header's parts stand one under another at the top of the page's scroll view, the tabs under them. */
    @Test
    public void theHeaderPartsShowOneUnderAnotherAboveTheTabs() {
        // "home" is the live seed object, so the edits below change what the next xshop.home.get
        // answers; the new visitor count and marquee line can only appear if the header shows
        // fresh server data.
        JsonObject head = server.state("home_shop", JsonObject.class).getAsJsonObject("home");
        head.getAsJsonObject("shop_profile").getAsJsonObject("view").addProperty("value", "4321");
        head.getAsJsonObject("marquee").getAsJsonArray("infos").get(0).getAsJsonObject().addProperty("desc", "羊毛围巾到货了");
        try {
            HomeActivity home = Seller.launch();
            android.view.ViewGroup header = (android.view.ViewGroup) home.findViewById(R.id.header_container);
            Seller.awaitTexts(header, "4321", "羊毛围巾到货了");
            // Screen positions are read only after no layout is pending; otherwise y() could
            // return pre-layout values.
            TestServer.await(() -> !home.getWindow().getDecorView().isLayoutRequested());
            // bottom starts at the top of the scroll view's content and moves down by each part's
            // height, so each part must start where the previous one ended: with content at y=200
            // and a first part 300 high, the second must start at y=500.
            int bottom = y(((com.valsaro.xdian.xsdk.view.XsPullToRefreshNestedScrollView) home.findViewById(R.id.home_scrollview)).getRefreshableView());
            for (int i = 0; i < header.getChildCount(); i++) {
                View part = header.getChildAt(i);
                assertEquals("part " + i, bottom, y(part));
                assertTrue("part " + i, part.getHeight() > 0 && part.getGlobalVisibleRect(new android.graphics.Rect()));
                bottom += part.getHeight();
            }
            // After the loop bottom is the header's lower edge, and the tab strip must begin
            // exactly there, with no gap or overlap.
            assertEquals(bottom, y(home.findViewById(R.id.home_tabs)));
            assertTrue(Seller.viewWithText(header, "4321").getGlobalVisibleRect(new android.graphics.Rect()));
            assertTrue("banner", header.findViewById(R.id.ms_home_loop_item_iv).getGlobalVisibleRect(new android.graphics.Rect()));
            // the marquee's image lands in its one image view: no empty square under the lines
            View marquee = (View) header.findViewById(R.id.marqueeview).getParent();
            // The marquee image loads after the text, so the test waits for the drawable instead
            // of asserting it at once.
            TestServer.await(() -> ((ImageView) marquee.findViewById(R.id.iv_img)).getDrawable() != null);
            assertNull(marquee.findViewById(R.id.iv_product));
        } finally {
            TestServer.reseed(server, "home_shop");
        }
    }

    /** Two marquee lines make one pair, and the header shows it. */
    @Test
    public void aMarqueeOfOnePairShows() {
        JsonArray infos = server.state("home_shop", JsonObject.class).getAsJsonObject("home").getAsJsonObject("marquee").getAsJsonArray("infos");
        // Index 3 is removed before index 2 so the second removal still hits the original third
        // entry; the first two lines stay and form a single pair.
        infos.remove(3);
        infos.remove(2);
        try {
            HomeActivity home = Seller.launch();
            Seller.awaitTexts(home.findViewById(R.id.header_container), "你有新的订单待发货");
        } finally {
            TestServer.reseed(server, "home_shop");
        }
    }

    /**
     * Returns the view's top edge in screen coordinates; getLocationOnScreen fills the array as
     * [x, y].
     */
    private static int y(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void homeLinksOpenSwitchStoreMessagesShareAndPublish() {
        HomeActivity home = Seller.launch();
        View root = home.getWindow().getDecorView();
        Seller.awaitTexts(root, "发布商品");
        Screens.click(home.findViewById(R.id.tv_topbar_title));
        assertEquals(SwitchStoreActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        Screens.click(home.findViewById(R.id.message_group));
        assertEquals(MessageActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        Seller.clickText(root, "发布商品");
        assertEquals(ProductPublishActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        // share store: the store share dialog opens and asks the server for the shop's share info
        int asked = server.callCount("xshop.shop.share.info.get");
        assertNotNull(((ImageView) home.findViewById(R.id.iv_topbar_share)).getDrawable());
        Screens.click(home.findViewById(R.id.iv_topbar_share));
        TestServer.await(() -> server.callCount("xshop.shop.share.info.get") > asked);
    }

    @Test
    public void aFailedHeadLoadOffersRetryThatReloads() {
        // Every head request now fails with code "1", so the page must fall back to its empty
        // view.
        server.method("xshop.home.get", c -> {
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            HomeActivity home = Seller.launch();
            View empty = home.findViewById(R.id.empty_view);
            // The empty view shows a message plus a button, so more than one text means it is
            // fully built; the last text is taken as the retry button.
            TestServer.await(() -> empty.getVisibility() == View.VISIBLE && Seller.texts(empty).size() > 1);
            List<String> shown = Seller.texts(empty);
            assertFalse(Seller.texts(home.findViewById(R.id.header_container)).contains("今日访客"));
            // Real handlers go back before the retry tap, so the reload succeeds and the header
            // fills in.
            HomeHandlers.register(server);
            Seller.clickText(empty, shown.get(shown.size() - 1));
            Seller.awaitTexts(home.findViewById(R.id.header_container), "今日访客");
            TestServer.await(() -> empty.getVisibility() == View.GONE);
        } finally {
            HomeHandlers.register(server);
        }
    }

    @Test
    public void tabActionUrisResolveToTheTabFragments() {
        // Each goto_ action path resolves to the fragment class of its bottom tab.
        assertEquals(HomeFragment.class, BundleRouter.resolveFirst("beibeiaction://x/goto_home"));
        assertEquals(MarketFragment.class, BundleRouter.resolveFirst("beibeiaction://x/goto_market"));
        assertEquals(MemberHomeFragment.class, BundleRouter.resolveFirst("beibeiaction://x/goto_mine"));
    }

    @Test
    public void theOwnGoodsTabListsTheProductsOnSale() {
        HomeActivity home = Seller.launch();
        View root = home.getWindow().getDecorView();
        Seller.awaitTexts(root, "今日特卖", "我的商品");
        Seller.clickText(home.findViewById(R.id.home_tabs), "我的商品");
        // The second tab title moves the pager to page index 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_tab_viewpager)).getCurrentItem());
        Seller.awaitTexts(root, "手作香皂", "帆布包");
        assertFalse(Seller.texts(root).contains("手工围巾"));
        // Counts every "分享" in the whole window, one per listed product; the failure message
        // prints all texts so a missing or extra button can be traced.
        assertEquals(Seller.texts(root).toString(), 4, java.util.Collections.frequency(Seller.texts(root), "分享"));
    }

    @Test
    public void anEmptyShopOffersToPublishOrProxyProducts() {
        // Answers success with an empty shop_items array, which must bring up the empty-shop state
        // rather than an error.
        server.method("xshop.product.home.item.list.get", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            r.add("data", new JsonObject());
            r.getAsJsonObject("data").add("shop_items", new JsonArray());
            return r;
        });
        try {
            HomeActivity home = Seller.launch();
            View page = home.findViewById(R.id.home_tab_viewpager);
            Seller.awaitTexts(page, "店铺还没有商品", "去代理商品");
            Seller.clickText(page, "去代理商品");
            Intent temai = Screens.next(home);
            // The proxy button starts HomeActivity again with scroll_to_temai "1" instead of
            // opening a new screen type.
            assertEquals(HomeActivity.class.getName(), temai.getComponent().getClassName());
            assertEquals("1", temai.getStringExtra("scroll_to_temai"));
            // The click is scoped to the pager page, so it hits the empty state's "发布商品" and not
            // the header shortcut with the same label.
            Seller.clickText(page, "发布商品");
            assertEquals(ProductPublishActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        } finally {
            HomeHandlers.register(server);
        }
    }

    @Test
    public void headerFiguresAndTheMarqueeOpenTheirTargets() {
        HomeActivity home = Seller.launch();
        View header = home.findViewById(R.id.header_container);
        Seller.awaitTexts(header, "待发货", "你有新的订单待发货");
        // The pending-shipment figure opens the order list; the marquee line opens messages.
        Seller.clickText(header, "待发货");
        assertEquals(OrderListActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        Seller.clickText(header, "你有新的订单待发货");
        assertEquals(MessageActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    @Test
    public void aStorePickedFromTheTitleRetitlesHome() {
        HomeActivity home = Seller.launch();
        TextView title = (TextView) home.findViewById(R.id.tv_topbar_title);
        Seller.awaitTexts(home.getWindow().getDecorView(), "今日特卖");
        assertEquals("小店", title.getText().toString());
        Screens.click(title);
        // Screens.start brings up the store picker from the intent home just started, so the pick
        // happens in that screen.
        View stores = Screens.start(Screens.next(home)).getWindow().getDecorView();
        Seller.awaitTexts(stores, "二号店");
        Seller.clickText(stores, "二号店");
        // The new title reaches home after the picker returns, so it is awaited, not asserted at
        // once.
        TestServer.await(() -> "二号店".equals(title.getText().toString()));
    }
}
