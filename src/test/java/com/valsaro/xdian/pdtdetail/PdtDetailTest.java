/*
 * Robolectric tests for the product detail screen. They cover the gallery and its dots, the SKU
 * dialog and adding to the cart, the size popup and size chart, stock, proxying, load failure,
 * guarantees, the web detail tabs, recommendations, promotions and the video pane. openDetail
 * opens an item by its iid and waits until it has loaded, and openOwnCopy first adds a changed
 * copy of a catalog item under a new iid. skuValue and openSkuDialog find the SKU dialog and its
 * value views, and onScreen gives a view's unclipped screen rect for layout checks. Results are
 * confirmed by polling the stub catalog, server call counts and toasts with TestServer.await.
 */
package com.valsaro.xdian.pdtdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.pdtdetail.model.SKU;
import com.valsaro.xdian.pdtdetail.recommend.YiQiangGuangAdapter;
import com.valsaro.xdian.pdtdetail.views.PdtWebView;
import com.valsaro.xdian.pdtdetail.views.PlatformPromiseDialog;
import com.valsaro.xdian.product.ProductTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdtDetailTest extends ProductTestBase {

    /**
     * The empty-state view disappearing marks a successful load. A missing item never hides it, so
     * the failure test opens its screen directly instead of calling this method.
     */
    static Activity openDetail(String iid) {
        Activity detail = Screens.open("xshop://bx/product/detail?iid=" + iid);
        TestServer.await(() -> detail.findViewById(R.id.ev_empty).getVisibility() == View.GONE);
        return detail;
    }

    /** Opens a copy of a catalog item under an iid of the test's own. */
    static Activity openOwnCopy(String iid, String ownIid) {
        com.google.gson.JsonObject own = item(iid);
        own.addProperty("iid", ownIid);
        synchronized (catalog()) {
            catalog().getAsJsonArray("items").add(own);
        }
        return openDetail(ownIid);
    }

    /**
     * The method matches views by their SKUValue tag rather than by text, and waits until exactly
     * one matches before returning it.
     */
    static View skuValue(Dialog dialog, String value) {
        java.util.function.Supplier<List<View>> views = () -> find(dialog.getWindow().getDecorView(),
                v -> v.getTag() instanceof SKU.SKUValue && value.equals(((SKU.SKUValue) v.getTag()).value));
        TestServer.await(() -> views.get().size() == 1);
        return views.get().get(0);
    }

    /**
     * It taps the parent of the SKU prompt text and returns the latest dialog, which may be null
     * if no dialog was shown.
     */
    static Dialog openSkuDialog(Activity detail) {
        Screens.click((View) detail.findViewById(R.id.sku_promt_tv).getParent());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The test checks the gallery, title and dots, then adds the chosen SKU to the cart.
     */
    @Test
    public void detailShowsGalleryTitleAndAddsTheChosenSkuToTheCart() {
        Activity detail = openDetail("9001");
        assertEquals("纯棉T恤", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.product_detail_viewpager)).getAdapter().getCount());
        // the gallery's dots: the shown picture's in the main colour, the others in another
        android.view.ViewGroup dots = (android.view.ViewGroup) ((android.view.ViewGroup) detail.findViewById(R.id.indicator)).getChildAt(0);
        int main = detail.getColor(R.color.xsdk_main_color);
        for (int i = 0; i < 3; i++) {
            int colour = Seller.solidColour(((android.widget.ImageView) dots.getChildAt(i)).getDrawable());
            // A colour of 0 would mean no solid colour was found, so it is rejected. Only dot 0
            // may be in the main colour.
            assertTrue("dot " + i, colour != 0 && (colour == main) == (i == 0));
        }
        Dialog sku = openSkuDialog(detail);
        assertNotNull(sku);
        assertTrue(skuValue(sku, "白色").isSelected()); // the first kind's first value is preselected
        Screens.click(skuValue(sku, "L"));
        // The chosen value is recognised by its text colour turning to the main colour.
        assertEquals(detail.getColor(R.color.xsdk_main_color), ((TextView) skuValue(sku, "L")).getCurrentTextColor()); // the chosen size shows as chosen
        Screens.click(sku.findViewById(R.id.add_cart));
        TestServer.await(() -> catalog().getAsJsonArray("cart").size() == 1);
        // Exactly one cart line is awaited, and its sku_id must match the chosen colour and size.
        assertEquals(900101, catalog().getAsJsonArray("cart").get(0).getAsJsonObject().get("sku_id").getAsLong());
    }

    @Test
    public void choosingASizeShowsItsSizesAndTheSizeChartOpensTheSizePage() {
        Activity detail = openDetail("9001");
        Dialog sku = openSkuDialog(detail);
        Screens.click(skuValue(sku, "M"));
        PopupWindow popup = shadowOf(Screens.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(1, texts(popup.getContentView(), "胸围").size());
        assertEquals(1, texts(popup.getContentView(), "100cm").size());
        assertTrue(texts(popup.getContentView(), "106cm").isEmpty()); // L's, not M's
        // The size chart link is found by its text inside the dialog's window, not in the popup.
        Screens.click(texts(sku.getWindow().getDecorView(), "尺码表").get(0));
        Activity web = Screens.start(Screens.next(detail));
        WebView page = (WebView) ((HBWebView) web.findViewById(R.id.activity_webview)).getRefreshableView();
        assertEquals("http://m.stub/item/size/9001.html", shadowOf(page).getLastLoadedUrl());
        Screens.click(popup.getContentView().findViewById(R.id.sku_close));
        // Tapping the popup's close button dismisses it.
        assertFalse(popup.isShowing());
    }

    @Test
    public void anOutOfStockSkuShowsTheEmptyStockToast() {
        Activity detail = openDetail("9001");
        Dialog sku = openSkuDialog(detail);
        Screens.click(skuValue(sku, "黑色"));
        Screens.click(skuValue(sku, "M"));
        assertEquals(detail.getString(R.string.empty_stock, "尺码"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProxyButtonAddsTheMarketItemToTheShop() {
        // Item 9005 is the market item that shows the proxy button.
        Activity detail = openDetail("9005");
        List<View> proxy = find(detail.findViewById(R.id.pdtdetail_bottom_container),
                v -> v instanceof TextView && "一键代理".contentEquals(((TextView) v).getText()));
        assertEquals(1, proxy.size());
        View button = proxy.get(0);
        while (!button.hasOnClickListeners()) button = (View) button.getParent();
        Screens.click(button);
        TestServer.await(() -> {
            synchronized (catalog()) {
                // The quotes in the search text make it match the string element "9005" in the
                // shelf JSON, not digits that happen to be part of a longer id.
                return catalog().getAsJsonObject("shelves").getAsJsonArray("S001").toString().contains("\"9005\"");
            }
        });
        TestServer.await(() -> "代理成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnknownItemShowsTheLoadFailedStateWithARetryButton() {
        // openDetail is not used here because this load never succeeds.
        Activity detail = Screens.open("xshop://bx/product/detail?iid=9999");
        View empty = detail.findViewById(R.id.ev_empty);
        TestServer.await(() -> !find(empty, v -> v instanceof android.widget.Button && v.isShown()).isEmpty());
        assertEquals(View.GONE, detail.findViewById(R.id.pdtdetail_bottom_container).getVisibility());
        // The detail call count is taken before the retry so that exactly one new request can be
        // confirmed.
        int calls = server.callCount("xshop.item.detail.get");
        Screens.click(find(empty, v -> v instanceof android.widget.Button && v.isShown()).get(0));
        TestServer.await(() -> server.callCount("xshop.item.detail.get") == calls + 1);
    }

    @Test
    public void theGuaranteeRowListsThePromisesAndOpensTheGuaranteeDialog() {
        Activity detail = openDetail("9001");
        View row = detail.findViewById(R.id.ll_label_container);
        // The row's sibling text joins the promises with " · ".
        assertTrue(((TextView) ((View) row.getParent()).findViewById(R.id.desc)).getText().toString().contains("正品保证 · 七天无理由退货"));
        Screens.click(row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlatformPromiseDialog && dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        // The adapter is asked directly for the view at position 1, without waiting for the
        // ListView to lay out.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("签收后七天内可退货", ((TextView) first.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void goingToTheDetailPageShowsTheDescriptionAndParametersInTheWebTabs() {
        PdtDetailActivity detail = (PdtDetailActivity) openDetail("9001");
        detail.getScroller().scrollToDetail();
        // The one-second idle lets the scroll and the tab loading posted after it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.vg_detail);
        assertEquals(3, tabs.getAdapter().getCount());
        StringBuilder shown = new StringBuilder();
        for (View web : find(tabs, v -> v instanceof PdtWebView)) {
            // The HTML of every tab that has loaded data is joined, so the checks do not depend on
            // which tab holds which text.
            if (shadowOf((WebView) web).getLastLoadDataWithBaseURL() != null) shown.append(shadowOf((WebView) web).getLastLoadDataWithBaseURL().data);
        }
        assertTrue(shown.toString().contains("100%新疆棉"));
        assertTrue(shown.toString().contains("商品编号：9001"));
    }

    @Test
    public void theDetailWebTabsLoadNoPlainSubresources() {
        PdtDetailActivity detail = (PdtDetailActivity) openDetail("9001");
        detail.getScroller().scrollToDetail();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<View> webs = find(detail.findViewById(R.id.vg_detail), v -> v instanceof PdtWebView);
        // An empty list is rejected so that the loop below cannot pass without checking anything.
        assertFalse(webs.isEmpty());
        for (View web : webs) {
            assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) web).getSettings().getMixedContentMode());
        }
    }

    @Test
    public void aSoldOutItemShowsRecommendationsOfItemsInStock() {
        Activity detail = openDetail("9004");
        TestServer.await(() -> server.callCount("minebex.recom.list.get") > 0);
        TestServer.await(() -> detail.findViewById(R.id.ll_popup_window).getVisibility() == View.VISIBLE);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.nsr_popup_products);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("北欧马克杯", ((YiQiangGuangAdapter) list.getAdapter()).getData().get(2).mTitle);
        // Card 0's currency sign sits in its own TextView.
        assertEquals("¥", ((TextView) list.getChildAt(0).findViewById(R.id.tv_best_rmb)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the popup slides up
        android.graphics.Rect shown = new android.graphics.Rect();
        // After the slide-up, card 0 is visible at its full height.
        assertTrue(list.getChildAt(0).getGlobalVisibleRect(shown) && shown.height() == list.getChildAt(0).getHeight()); // not cut off
        int whole = 0; // cards shown whole side by side, each with ¥ on the price's line just before it
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // Cards that are clipped in width or height are skipped; only cards shown whole are
            // counted and checked.
            if (!card.getGlobalVisibleRect(shown) || shown.width() != card.getWidth() || shown.height() != card.getHeight()) continue;
            whole++;
            android.graphics.Rect rmb = onScreen(card.findViewById(R.id.tv_best_rmb)), price = onScreen(card.findViewById(R.id.tv_best_price));
            // The ¥ must end before the price starts, with a gap narrower than the ¥ itself, and
            // both must be centred on the same line.
            assertTrue("card " + i, rmb.right <= price.left && price.left - rmb.right < rmb.width() && rmb.centerY() == price.centerY());
        }
        // At least two whole cards are required, which means the cards are laid out side by side.
        assertTrue("cards shown: " + whole, whole >= 2);
    }

    @Test
    public void anItemInStockAsksForNoRecommendations() {
        int calls = server.callCount("minebex.recom.list.get");
        Activity detail = openDetail("9003");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(calls, server.callCount("minebex.recom.list.get"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_popup_window).getVisibility());
    }

    /**
     * Unlike getGlobalVisibleRect, the rect is built from the view's location and full size, so it
     * includes any part cut off by a parent.
     */
    static android.graphics.Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void thePromotionAreaShowsTheShopDynamicPromotions() {
        com.google.gson.JsonObject own = item("9001");
        own.addProperty("iid", "9703");
        com.google.gson.JsonArray activities = own.getAsJsonArray("promotions").get(0).getAsJsonObject().getAsJsonArray("activity_items");
        activities.get(0).getAsJsonObject().addProperty("promotion_arrow_show", true);
        // The second activity is a deep copy made after the arrow flag was set, so it shows the
        // arrow too.
        com.google.gson.JsonObject second = activities.get(0).getAsJsonObject().deepCopy();
        second.addProperty("promotion_title", "第二件半价");
        second.add("promotion_tag", new com.google.gson.JsonParser().parse("{\"type\":\"image\",\"url\":\"http://img.stub/img/tag9703.png\"}"));
        activities.add(second);
        synchronized (catalog()) {
            catalog().getAsJsonArray("items").add(own);
        }
        Activity detail = openDetail("9703");
        // The first activity's text is used as the sign that the promotions have rendered.
        TestServer.await(() -> !texts(detail.getWindow().getDecorView(), "满99减10").isEmpty());
        android.widget.ImageView arrow = (android.widget.ImageView) detail.findViewById(R.id.iv_back_instruction);
        assertTrue(arrow.isShown() && arrow.getDrawable() != null);
        android.view.ViewGroup rows = (android.view.ViewGroup) detail.findViewById(R.id.promotion_items);
        assertEquals(2, rows.getChildCount());
        // The rows are scrolled into view, and the idle lets that scroll finish before positions
        // are read.
        rows.requestRectangleOnScreen(new android.graphics.Rect(0, 0, rows.getWidth(), rows.getHeight()), true); // scrolled to
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) { // both shown whole, one under the other, each a line: [tag] message time arrow
            View row = rows.getChildAt(i);
            android.graphics.Rect shown = new android.graphics.Rect(), line = onScreen(row.findViewById(R.id.promotion_message)), end = onScreen(row.findViewById(R.id.iv_back_instruction));
            // Each row must be fully visible, and row 1 must start at or below row 0's bottom.
            assertTrue("row " + i, row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight() && (i == 0 || onScreen(rows.getChildAt(0)).bottom <= shown.top));
            // The arrow must lie right of the message, within the row's right padding of its edge,
            // and with its centre inside the message's height.
            assertTrue("arrow " + i, row.findViewById(R.id.iv_back_instruction).isShown() && end.left >= line.right && shown.right - end.right <= row.getPaddingRight() && end.centerY() >= line.top && end.centerY() <= line.bottom);
        }
        android.graphics.Rect tag = onScreen(rows.getChildAt(1).findViewById(R.id.promotion_item_tag)), line = onScreen(rows.getChildAt(1).findViewById(R.id.promotion_message));
        // Row 1's image tag must lie before its message and within the message's top and bottom.
        assertTrue(tag.right <= line.left && tag.top >= line.top && tag.bottom <= line.bottom); // a small tag before the message
    }

    @Test
    public void tappingTheVideoPageHandsTheVideoUrlToThePlayer() throws Exception {
        Activity detail = openOwnCopy("9002", "9733");
        // on wifi, as the video module asks (Robolectric's networks have no type name)
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // Each network gets a type name chosen by its type, so the wifi network reads as
            // "WIFI".
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        com.valsaro.xdian.trade.Trade.touch(detail.findViewById(R.id.fl_video)); // on the play mark at the pane's centre
        assertFalse(detail.findViewById(R.id.pdt_fake_first_frame_iv_bofang).isShown()); // playing: the play mark gives way
        IjkVideoView player = (IjkVideoView) find(detail.getWindow().getDecorView(), v -> v instanceof IjkVideoView).get(0);
        // mPath is private in IjkVideoView, so reflection is used to read the URL that was given
        // to the player.
        Field path = IjkVideoView.class.getDeclaredField("mPath");
        path.setAccessible(true);
        assertEquals("http://img.stub/video/p9002.mp4", path.get(player));
        assertNotNull(((android.widget.ImageView) detail.findViewById(R.id.media_info_image_view)).getDrawable()); // the seek overlay's direction
    }

    @Test
    public void downloadingTheVideoOnAMobileNetworkSavesItsFile() {
        Activity detail = openOwnCopy("9002", "9734");
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network is named "MOBILE", which makes the download ask for confirmation first.
        for (NetworkInfo info : cm.getAllNetworkInfo()) ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.valsaro.xdian.trade.Trade.touch(detail.findViewById(R.id.fl_video)); // on the play mark at the pane's centre
        Screens.click(detail.findViewById(R.id.media_controller_download));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right)); // 确定 under 当前为蜂窝网络
        // The test waits for any toast beginning with 下载, so a failure toast ends the wait as well
        // and is caught by the assert below.
        TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载"));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        // The saved file is named after the URL's last path segment and must not be empty.
        assertTrue(new java.io.File(com.valsaro.xdian.pdtdetail.PdtUtils.getImageSaveDir(), "p9002.mp4").length() > 0);
    }

    @Test
    public void aDetailWithNoVideoOpensAtItsTopAndShowsATappedPictureInTheViewer() {
        Activity detail = openOwnCopy("9003", "9731");
        assertEquals(0, detail.findViewById(R.id.content_scroller).getScrollY()); // the gallery's top is on screen
        assertFalse(detail.findViewById(R.id.fl_video).isShown()); // no black video pane
        ViewPager gallery = (ViewPager) detail.findViewById(R.id.product_detail_viewpager);
        int[] page = new int[2], pictures = new int[2];
        detail.findViewById(R.id.content_scroller).getLocationInWindow(page);
        gallery.getLocationInWindow(pictures);
        // The scroller and the gallery start at the same height, so nothing sits above the
        // pictures.
        assertEquals(page[1], pictures[1]); // no empty sale-tag band above the pictures
        // The first descendant of the gallery that has a click listener is tapped, and the gallery
        // itself is excluded.
        Screens.click(find(gallery, v -> v != gallery && v.hasOnClickListeners()).get(0));
        View viewer = detail.findViewById(R.id.pdt_img_loop_viewpager);
        // The test waits until the loop viewer shows at least one ImageView that has a drawable.
        TestServer.await(() -> viewer.isShown() && !find(viewer, v -> v.isShown() && v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null).isEmpty());
        assertFalse(detail.findViewById(R.id.fl_video).isShown()); // nothing over the picture
    }

    @Test
    public void theVideoCoversTheFirstPictureAndSlidesAwayAsTheGalleryScrolls() {
        Activity detail = openOwnCopy("9002", "9732");
        assertEquals(0, detail.findViewById(R.id.content_scroller).getScrollY()); // not scrolled to the video
        ViewPager gallery = (ViewPager) detail.findViewById(R.id.product_detail_viewpager);
        View video = detail.findViewById(R.id.fl_video);
        int[] at = new int[2], videoAt = new int[2];
        gallery.getLocationInWindow(at);
        video.getLocationInWindow(videoAt);
        assertTrue(video.isShown() && java.util.Arrays.equals(at, videoAt) && video.getWidth() == gallery.getWidth() && video.getHeight() == gallery.getHeight()); // over the first picture
        // the user swipes leftwards across the video, off its play button
        float x = at[0] + gallery.getWidth() * 0.9f, y = at[1] + gallery.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        detail.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // There are eight moves of one tenth of the width each, so the last move reaches 10% of
        // the width.
        for (int i = 1; i <= 8; i++) detail.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x - i * gallery.getWidth() / 10f, y, 0));
        assertTrue(video.getScrollX() > 0 && video.getScrollX() == gallery.getScrollX()); // the video moves with the first page
        // The touch is released at x − 0.8 × width, the same point as the last move.
        detail.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 90, android.view.MotionEvent.ACTION_UP, x - gallery.getWidth() * 0.8f, y, 0));
        for (int frame = 0; frame < 3; frame++) { // the pager settles over its animation frames
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // computeScroll is called after each idle so the pager's scroll advances toward its
            // settled page.
            gallery.computeScroll();
        }
        assertEquals(1, gallery.getCurrentItem());
        // Once the pager settles on page 1, the video has scrolled its whole width away and has no
        // background left.
        assertTrue(video.getScrollX() == video.getWidth() && video.getBackground() == null); // nothing left over the second picture
    }
}
