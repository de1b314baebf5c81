/*
 * Checks the market tab: its category strip follows MarketConfig, each category has a page
 * fragment inside MarketFragment's child fragment manager, and those pages list products from the
 * stub server. After a tap on tab_market, marketOf finds the added MarketFragment, and tests reach
 * the pages through its child fragments by index. Tests that swap a server handler to fail or to
 * send odd rows put the real handlers back in a finally block, so later tests see the normal
 * answers.
 */
package com.valsaro.xdian.market;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.HomeHandlers;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.xdian.member.message.MessageActivity;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MarketTabTest extends SignedInSeller {

    /**
     * Scans the activity's fragments for a MarketFragment that is attached; returns null when the
     * market tab has not been opened yet, which is why the first test asserts non-null.
     */
    private static MarketFragment marketOf(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketFragment && f.isAdded()) return (MarketFragment) f;
        }
        return null;
    }

    @Test
    public void marketTabShowsCategoriesAndTheFirstCategorysProducts() {
        HomeActivity home = Seller.launch();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_market).getVisibility());
        Screens.click(home.findViewById(R.id.tab_market));
        MarketFragment market = marketOf(home);
        assertNotNull(market);
        // Titles come from MarketConfig so the test follows the configured list; at least three
        // categories must exist or get(2) throws.
        List<MarketConfig.MarketSourceCategory> categories = MarketConfig.getSourceCategories();
        Seller.awaitTexts(market.getView(), categories.get(0).title, categories.get(1).title, categories.get(2).title);
        // Child fragment 0 is the first category's page.
        View firstPage = market.getChildFragmentManager().getFragments().get(0).getView();
        Seller.awaitTexts(firstPage, "纯棉T恤", "牛仔裤");
        List<String> shown = Seller.texts(firstPage);
        // The mug belongs to the second category (see anotherCategoryShowsOnlyItsProducts), so it
        // must not leak onto the first page.
        assertFalse(shown.toString(), shown.contains("北欧马克杯"));
        Seller.clickText(firstPage, "牛仔裤");
        assertEquals(PdtDetailActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    @Test
    public void marketTabIsHiddenForAShopWithoutProxyProducts() {
        HomeActivity home = Seller.launch();
        // the home header's answer stores the shop it was asked for: switch shops after it
        Seller.awaitTexts(home.getWindow().getDecorView(), "今日访客");
        BxShopInfo shop = new BxShopInfo();
        shop.shop_code = "S002";
        shop.name = "二号店";
        // The current shop becomes S002 after the header has loaded for the first shop.
        BxAccount.setCurrentShop(shop);
        // Running the main looper's pending work lets the shop change reach the tab before its
        // visibility is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.tab_market).getVisibility());
        // A fresh launch with S002 current must hide the tab too, not only the screen that was
        // already open.
        assertEquals(View.GONE, Seller.launch().findViewById(R.id.tab_market).getVisibility());
    }

    @Test
    public void anotherCategoryShowsOnlyItsProducts() {
        HomeActivity home = Seller.launch();
        Screens.click(home.findViewById(R.id.tab_market));
        MarketFragment market = marketOf(home);
        String second = MarketConfig.getSourceCategories().get(1).title;
        Seller.awaitTexts(market.getView(), second);
        Seller.clickText(market.getView(), second);
        // After tapping the second title, the child fragment at index 1 is taken as that
        // category's page.
        View page = market.getChildFragmentManager().getFragments().get(1).getView();
        Seller.awaitTexts(page, "北欧马克杯", "桌面收纳盒");
        assertFalse(Seller.texts(page).contains("纯棉T恤"));
    }

    @Test
    public void aFailedPageOffersARetryThatReloads() {
        // The category request fails, so the first page must show its empty view with a retry
        // button.
        server.method("xshop.product.market.category.get", c -> {
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            HomeActivity home = Seller.launch();
            Screens.click(home.findViewById(R.id.tab_market));
            View page = marketOf(home).getChildFragmentManager().getFragments().get(0).getView();
            View empty = page.findViewById(R.id.empty_view);
            TestServer.await(() -> empty.getVisibility() == View.VISIBLE && Seller.texts(empty).size() > 1);
            List<String> shown = Seller.texts(empty);
            HomeHandlers.register(server);
            // The last text of the empty view is the retry button; handlers were restored just
            // before, so the reload succeeds.
            Seller.clickText(empty, shown.get(shown.size() - 1));
            Seller.awaitTexts(page, "纯棉T恤", "牛仔裤");
            assertEquals(View.GONE, empty.getVisibility());
        } finally {
            HomeHandlers.register(server);
        }
    }

    @Test
    public void aProductRowWithoutItsProductIsLeftOut() {
        server.method("xshop.product.market.category.get", c -> {
            JsonObject product = new JsonObject();
            product.addProperty("iid", "9801");
            product.addProperty("item_img", "http://m.stub/9801.jpg");
            product.addProperty("item_title", "亚麻衬衫");
            product.addProperty("item_price", 15900);
            JsonArray rows = new JsonArray();
            // Two rows both typed type_product_common; only the second (i == 1) carries the
            // product object, so the first is a typed row with no payload.
            for (int i = 0; i < 2; i++) {
                JsonObject row = new JsonObject();
                row.addProperty("type", "type_product_common");
                if (i == 1) row.add("type_product_common", product);
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("shop_items", rows);
            data.addProperty("page", 1);
            // has_more false marks this as the last page.
            data.addProperty("has_more", false);
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            r.add("data", data);
            return r;
        });
        try {
            HomeActivity home = Seller.launch();
            Screens.click(home.findViewById(R.id.tab_market));
            // Waits for the page fragments to exist before get(0), which would throw on an empty
            // list.
            TestServer.await(() -> !marketOf(home).getChildFragmentManager().getFragments().isEmpty());
            Seller.awaitTexts(marketOf(home).getChildFragmentManager().getFragments().get(0).getView(), "亚麻衬衫");
        } finally {
            HomeHandlers.register(server);
        }
    }

    @Test
    public void theMessageButtonShowsTheUnreadCountAndOpensMessages() {
        HomeActivity home = Seller.launch();
        Screens.click(home.findViewById(R.id.tab_market));
        View market = marketOf(home).getView();
        TextView badge = market.findViewById(R.id.message_badge);
        // The badge must be visible and show the stub's unread count of 7.
        TestServer.await(() -> badge.getVisibility() == View.VISIBLE && "7".equals(badge.getText().toString()));
        Screens.click(market.findViewById(R.id.message_group));
        assertEquals(MessageActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    @Test
    public void aProductsShareButtonOpensItsShareDialog() {
        HomeActivity home = Seller.launch();
        Screens.click(home.findViewById(R.id.tab_market));
        MarketFragment market = marketOf(home);
        TestServer.await(() -> !market.getChildFragmentManager().getFragments().isEmpty());
        View firstPage = market.getChildFragmentManager().getFragments().get(0).getView();
        Seller.awaitTexts(firstPage, "纯棉T恤", "分享赚");
        Seller.clickText(firstPage, "分享赚");
        // Another dialog can be the latest one first, so the wait also requires tv_share_title,
        // which marks the share dialog.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_title) != null);
        Seller.awaitTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享商品", "分享后好友下单，你可获得佣金");
    }
}
