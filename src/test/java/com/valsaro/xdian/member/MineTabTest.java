/*
 * Checks the mine tab: the cells from the server's "mine_cells" seed, the customer service dialog,
 * the shop card's links, and what is shown when loading fails. A loaded page is written to
 * MineFileCache. When a later load fails the cached page stays; with no cache and no answer,
 * MineDataLoader's default model applies, and it has no cells. mineTab starts a new home activity
 * on each call and switches it to the mine tab. Tests that edit the seed or swap the page handler
 * restore them in a finally block.
 */
package com.valsaro.xdian.member;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.ImageSaver;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.HomeHandlers;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.xdian.member.home.cache.MineDataLoader;
import com.valsaro.xdian.member.home.cache.MineFileCache;
import com.valsaro.xdian.member.home.dialog.ServiceDialog;
import com.valsaro.xdian.member.home.model.MineModel;
import com.valsaro.xdian.member.message.MessageActivity;
import com.valsaro.xdian.store.storeinfo.StoreInfoActivity;
import com.valsaro.xdian.store.storemgr.StoreManagerActivty;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MineTabTest extends SignedInSeller {

    /**
     * Each call launches a fresh home activity, so a second call reloads the tab from scratch.
     */
    private static View mineTab() {
        HomeActivity home = Seller.launch();
        Screens.click(home.findViewById(R.id.tab_mine));
        return home.getWindow().getDecorView();
    }

    @Test
    public void mineTabShowsShopEntriesAndTheCustomerServiceDialog() {
        View root = mineTab();
        Seller.awaitTexts(root, "小店", "店主小美", "商品管理", "我的消息", "联系客服", "9:00-21:00");
        Seller.clickText(root, "我的消息");
        assertEquals(MessageActivity.class.getName(), Screens.next().getComponent().getClassName());
        Seller.clickText(root, "联系客服");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ServiceDialog);
        assertTrue(dialog.isShowing());
        assertEquals("专属客服", ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("stub_service", ((android.widget.TextView) dialog.findViewById(R.id.wechat)).getText().toString());
    }

    /** The mine tab shows as the current one, and its banner of three pages shows which one is up. */
    @Test
    public void theCurrentTabAndTheBannersCurrentDotShowInTheMainColour() {
        // mine_cells[1] holds the loop banner; two deep copies of its first item bring it to three
        // pages, and deepCopy adds distinct objects rather than one element three times.
        com.google.gson.JsonArray items = server.state("home_shop", com.google.gson.JsonObject.class).getAsJsonArray("mine_cells")
                .get(1).getAsJsonObject().getAsJsonObject("type_loop_banner").getAsJsonArray("items");
        items.add(items.get(0).deepCopy());
        items.add(items.get(0).deepCopy());
        try {
            View root = mineTab();
            Seller.awaitTexts(root, "我的消息");
            int main = root.getContext().getColor(R.color.xsdk_main_color);
            assertEquals(main, ((TextView) root.findViewById(R.id.tab_mine)).getCurrentTextColor());
            assertNotEquals(main, ((TextView) root.findViewById(R.id.tab_home)).getCurrentTextColor());
            ViewGroup dots = (ViewGroup) root.findViewById(R.id.ptr_recyclerview).findViewById(R.id.loop_indicator);
            // The dots are built after the cells arrive, so the count of three is awaited.
            TestServer.await(() -> dots.getChildCount() == 3);
            Seller.assertOneChosenDot(dots, main);
        } finally {
            TestServer.reseed(server, "home_shop");
        }
    }

    @Test
    public void aFailedLoadKeepsTheCachedPage() {
        Seller.awaitTexts(mineTab(), "我的消息");
        // Waits until the loaded page is written to the file cache, so the next launch has
        // something to fall back on.
        TestServer.await(() -> String.valueOf(MineFileCache.readCache()).contains("店主小美"));
        BxShopInfo unknown = new BxShopInfo();
        // For this shop code the test expects the reload to fail while the cached texts stay on
        // screen.
        unknown.shop_code = "NOPE";
        BxAccount.setCurrentShop(unknown);
        View again = mineTab();
        Seller.awaitTexts(again, "店主小美", "我的消息", "联系客服");
    }

    @Test
    public void theShopCardOpensItsLevelAndTheDeadlineNotice() {
        View root = mineTab();
        Seller.awaitTexts(root, "店铺等级", "V1", "店铺 30 天后到期", "去续费");
        // The renew link opens store management and the level badge opens store info.
        Seller.clickText(root, "去续费");
        assertEquals(StoreManagerActivty.class.getName(), Screens.next().getComponent().getClassName());
        Seller.clickText(root, "V1");
        assertEquals(StoreInfoActivity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void withoutCacheOrAnswerTheBundledDefaultPageIsShown() {
        server.method("xshop.member.seller.mine.page.get", c -> {
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            // Counted before launch so the await confirms a fresh, failing request was made.
            int asked = server.callCount("xshop.member.seller.mine.page.get");
            View root = mineTab();
            TestServer.await(() -> server.callCount("xshop.member.seller.mine.page.get") > asked);
            assertNull(MineFileCache.readCache());
            // No cache was written, and the bundled default model has no cells, so none of the
            // usual entries can show.
            assertTrue(MineDataLoader.loadModel(MineModel.class).cells.isEmpty());
            assertTrue(!Seller.texts(root).contains("我的消息"));
        } finally {
            HomeHandlers.register(server);
        }
    }

    /** A cell sent without a type is left out, and the page shows the others. */
    @Test
    public void aCellWithoutATypeIsLeftOut() {
        server.method("xshop.member.seller.mine.page.get", c -> {
            // A deep copy of the seed's cells keeps the seed unchanged; the added cell has a
            // type_entry payload but no "type" field.
            com.google.gson.JsonArray cells = c.server.state("home_shop", com.google.gson.JsonObject.class).getAsJsonArray("mine_cells").deepCopy();
            com.google.gson.JsonObject cell = new com.google.gson.JsonObject();
            cell.add("type_entry", new com.google.gson.JsonObject());
            cells.add(cell);
            com.google.gson.JsonObject r = new com.google.gson.JsonObject();
            r.addProperty("success", true);
            r.add("cells", cells);
            return r;
        });
        try {
            Seller.awaitTexts(mineTab(), "商品管理", "我的消息", "联系客服");
        } finally {
            HomeHandlers.register(server);
        }
    }

    @Test
    public void theServiceDialogCopiesTheWeChatIdAndSavesTheQrCode() {
        View root = mineTab();
        Seller.awaitTexts(root, "联系客服");
        Seller.clickText(root, "联系客服");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The copy button puts the WeChat id from the stub into the clipboard.
        Screens.click(dialog.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) Screens.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("stub_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ImageView qr = dialog.findViewById(R.id.qrcode);
        // The QR image loads after the dialog opens; saving before the bitmap is set would have
        // nothing to store.
        TestServer.await(() -> qr.getDrawable() instanceof BitmapDrawable);
        Screens.click(dialog.findViewById(R.id.save_qrcode));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Saving closes the dialog and leaves exactly one file in the camera folder, so that
        // folder is expected to start empty.
        assertEquals(1, ImageSaver.getCameraDirectory().list().length);
    }
}
