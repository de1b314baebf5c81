/*
 * Tests for the store screens (create, info, manager, tools, switch), each opened by route against
 * the server's "team_shop" state. Assertions read that state through shops(), info() and
 * infoField(), or count the calls to a server method, and use TestServer.await because answers
 * arrive asynchronously. Tests that replace a tools handler register the team handlers again in
 * finally, so the next test gets normal answers.
 */
package com.valsaro.xdian.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.stubserver.TeamHandlers;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.xdian.store.storeinfo.CategoryActivity;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store jobs from the program's start: create, info with category and logo, manager, tools, switch. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest extends SignedInSeller {

    /**
     * Runs before every test, so a shop created or a field saved by one test does not shift
     * another test's counts or values.
     */
    @Before
    public void reseed() {
        TestServer.reseed(server, "team_shop");
    }

    /**
     * Info is keyed by shop code; for a code missing from "info", Gson's getAsJsonObject returns
     * null.
     */
    private static JsonObject info(String code) {
        return server.state("team_shop", JsonObject.class).getAsJsonObject("info").getAsJsonObject(code);
    }

    /**
     * Always reads shop "S001", the shop whose info the tests expect the screen to show and save.
     */
    private static String infoField(String key) {
        return info("S001").get(key).getAsString();
    }

    @Test
    public void createSendsTheRequestAndShowsTheSuccessStep() {
        Activity a = Screens.open("xshop://bx/store/create");
        // Counted after the screen opens and before the create tap, so the later size must be
        // exactly one more.
        int before = shops().size();
        Screens.click(a.findViewById(R.id.tv_create));
        Seller.awaitTexts(a.getWindow().getDecorView(), "创建成功", "完善店铺信息");
        assertEquals(before + 1, shops().size());
    }

    private static com.google.gson.JsonArray shops() {
        return server.state("team_shop", JsonObject.class).getAsJsonArray("shops");
    }

    /**
     * Depth-first search that returns the first visible view having a click listener, or null. A
     * view that isn't VISIBLE hides its whole subtree, so none of its children are returned.
     */
    private static View clickable(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    @Test
    public void aFailedInfoLoadOffersARetry() {
        BxShopInfo unknown = new BxShopInfo();
        unknown.shop_code = "NOPE";
        // With an unknown shop code the info load fails, and the empty view gets a clickable
        // retry.
        BxAccount.setCurrentShop(unknown);
        Activity a = Screens.open("xshop://bx/store/info");
        View empty = a.findViewById(R.id.empty_view);
        TestServer.await(() -> clickable(empty) != null);
        // The same object is changed to S001 and set again, so the retry asks for a shop the
        // server knows.
        unknown.shop_code = "S001";
        BxAccount.setCurrentShop(unknown);
        Screens.click(clickable(empty));
        Seller.awaitTexts(a.getWindow().getDecorView(), "小店", "主营类目");
        // After a successful retry the empty view is hidden.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aPickedMainCategoryIsSaved() {
        Activity a = Screens.open("xshop://bx/store/info");
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "小店", "服饰");
        Seller.clickText(root, "主营类目");
        // The category screen is started for a result; its class is checked before it is built by
        // hand.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CategoryActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity categories = Screens.start(pick.intent);
        Seller.awaitTexts(categories.getWindow().getDecorView(), "家居");
        Seller.clickText(categories.getWindow().getDecorView(), "家居");
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        // Robolectric does not pass the result back, so it is delivered here; picking 家居 must save
        // main_category_id "2".
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        TestServer.await(() -> "2".equals(infoField("main_category_id")));
        Seller.awaitTexts(root, "家居");
    }

    @Test
    public void anUploadedLogoIsSaved() throws Exception {
        // Starts the config task and waits for the upload flag, which the logo upload below
        // depends on.
        ConfigManager.getInstance().startConfigTask();
        TestServer.await(() -> HBConfigManager.getInstance().isUpyunUploadHttpEnable());
        Activity a = Screens.open("xshop://bx/store/info");
        View root = a.getWindow().getDecorView();
        // the row takes clicks once the shop info has arrived and bound it
        TestServer.await(() -> {
            View v = Seller.viewWithText(root, "店铺图标");
            while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            return v != null;
        });
        Seller.clickText(root, "店铺图标");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // A real 40×40 PNG is written to the cache directory, and its path is passed back under
        // "pick_extra_out" as the picker's result.
        File file = new File(Screens.app().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("pick_extra_out", file.getAbsolutePath()));
        // The logo counts as saved once the server's logo field holds an "/upload/" path.
        TestServer.await(() -> infoField("logo").startsWith("/upload/"));
    }

    @Test
    public void anEmptyShopNameIsRefused() {
        Activity a = Screens.open("xshop://bx/store/info");
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "小店");
        Seller.clickText(root, "店铺名");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Counted before the edits, so the check below proves that exactly one update request was
        // sent.
        int updates = server.callCount("xshop.shop.info.update");
        // a cleared name can't be confirmed
        dialog.getInputEditText().setText("");
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        // a name of spaces is sent trimmed to an empty one, which the server refuses
        dialog.getInputEditText().setText("  ");
        Screens.click(dialog.getActionButton(DialogAction.POSITIVE));
        TestServer.await(() -> "店铺名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(updates + 1, server.callCount("xshop.shop.info.update"));
        // The refused update leaves the stored name as seeded.
        assertEquals("小店", infoField("name"));
    }

    @Test
    public void managerShowsTheShopAndOpensSharing() {
        Activity a = Screens.open("xshop://bx/store/manager");
        Seller.awaitTexts(a.getWindow().getDecorView(), "小店", "分享店铺");
        // Counted before the tap, so the wait proves that the tap caused exactly one share info
        // request.
        int before = server.callCount("xshop.shop.share.info.get");
        Seller.clickText(a.getWindow().getDecorView(), "分享店铺");
        // the share dialog opens and asks for the shop's share info
        TestServer.await(() -> server.callCount("xshop.shop.share.info.get") == before + 1);
    }

    @Test
    public void toolsListTheirEntriesAndOpenTheTarget() {
        Activity a = Screens.open("xshop://bx/store/tool");
        Seller.awaitTexts(a.getWindow().getDecorView(), "店铺信息", "优惠券");
        Seller.clickText(a.getWindow().getDecorView(), "店铺信息");
        Intent next = Screens.next(a);
        assertEquals("com.valsaro.xdian.store.storeinfo.StoreInfoActivity", next.getComponent().getClassName());
    }

    @Test
    public void aRefusedToolsLoadOffersARetryThatLoads() {
        // An answer with success false, not a thrown API error, is enough for the tools screen to
        // offer its reload.
        JsonObject refused = new JsonObject();
        refused.addProperty("success", false);
        refused.addProperty("message", "系统繁忙");
        server.method("xshop.shop.tools.get", c -> refused);
        try {
            Activity a = Screens.open("xshop://bx/store/tool");
            Seller.awaitTexts(a.getWindow().getDecorView(), "重新加载");
            TeamHandlers.register(server);
            Seller.clickText(a.getWindow().getDecorView(), "重新加载");
            Seller.awaitTexts(a.getWindow().getDecorView(), "店铺信息", "优惠券");
        } finally {
            TeamHandlers.register(server);
        }
    }

    @Test
    public void aSwitchedStoreIsSentWithLaterRequests() {
        Activity a = Screens.open("xshop://bx/store/switch");
        Seller.awaitTexts(a.getWindow().getDecorView(), "小店", "二号店");
        // The selected tick is found as iv_select in the parent of the current shop's name.
        android.widget.ImageView tick = ((View) Seller.viewWithText(a.getWindow().getDecorView(), "小店").getParent()).findViewById(R.id.iv_select);
        assertTrue(tick.isShown() && tick.getDrawable() != null);
        Seller.clickText(a.getWindow().getDecorView(), "二号店");
        // The switch is checked without waiting: the tap sets the current shop and finishes the
        // screen at once.
        assertEquals("S002", BxAccount.getCurrentShop().shop_code);
        assertTrue(a.isFinishing());
        // A one-element array lets the lambda record the header seen by the server handler.
        String[] seen = new String[1];
        server.method("xshop.shop.tools.get", c -> {
            seen[0] = c.header("Shop-Code");
            // Only the recorded Shop-Code header is checked, so the handler answers with an error
            // after recording it.
            throw new StubServer.ApiException("3", "recorded");
        });
        try {
            Screens.open("xshop://bx/store/tool");
            TestServer.await(() -> seen[0] != null);
            assertEquals("S002", seen[0]);
        } finally {
            TeamHandlers.register(server);
        }
    }
}
