/*
 * Tests the store manager screen. Its header and preview row lead to the shop info and to a web
 * page built from a polled config value, and its share dialog renders a poster that is saved as an
 * image file. The page shown after creating a store opens the manager or goes home. Each test
 * opens its screen by route and checks the intent that Screens.next reports for the activity.
 */
package com.valsaro.xdian.store;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.xdian.store.storeinfo.StoreInfoActivity;
import com.valsaro.xdian.store.storemgr.StoreManagerActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store manager hub (shop header, store preview, share poster) and the way to it from a created store. */
@RunWith(RobolectricTestRunner.class)
public class StoreManagerTest extends SignedInSeller {

    /**
     * Finds the share dialog by its fragment tag in the support fragment manager. It is null when
     * no fragment has that tag, and the cast needs the screen to be a FragmentActivity.
     */
    private static DialogFragment shareDialog(Activity a) {
        return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("BxStoreShareFragment");
    }

    @Test
    public void theHeaderOpensTheInfoAndPreviewOpensTheShopPage() {
        // Edits the config in the server's state and sets a new etag with it. A config poll then
        // fetches a preview format whose placeholder takes the shop code.
        JsonObject config = server.state("core_app", JsonObject.class).getAsJsonObject("config");
        config.getAsJsonObject("app_system_config").addProperty("shop_manager_preview", "bx/base/webview?url=http://m.stub/shop/%s");
        config.addProperty("etag", "cfg-store-preview");
        ConfigManager.getInstance().startConfigTask();
        // The manager screen is opened only after the polled preview format has reached
        // StoreConfig.
        TestServer.await(() -> !StoreConfig.getShopManagerPreview().isEmpty());
        Activity a = Screens.open("xshop://bx/store/manager");
        Seller.awaitTexts(a.getWindow().getDecorView(), "小店", "预览店铺");
        Screens.click(a.findViewById(R.id.view_store_header));
        assertEquals(StoreInfoActivity.class.getName(), Screens.next(a).getComponent().getClassName());
        Seller.clickText(a.getWindow().getDecorView(), "预览店铺");
        Intent preview = Screens.next(a);
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(String.valueOf(preview.getExtras()), String.valueOf(preview.getExtras()).contains("http://m.stub/shop/S001"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSharePosterOfTheShopIsRenderedAndSaved() {
        // Storage write permission is granted before the save, which writes into external storage.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Screens.open("xshop://bx/store/manager");
        Seller.awaitTexts(a.getWindow().getDecorView(), "分享店铺");
        Seller.clickText(a.getWindow().getDecorView(), "分享店铺");
        DialogFragment share = shareDialog(a);
        View poster = share.getView().findViewById(R.id.share_header);
        // The save is not tapped until the poster header is visible.
        TestServer.await(() -> poster.getVisibility() == View.VISIBLE);
        Screens.click(share.getView().findViewById(R.id.share_save_image));
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/" + ApiConstants.APP_FOLDER);
        // Exactly one file is expected in the app's picture folder: the saved poster.
        assertEquals(1, dir.listFiles().length);
        // drawn for real (native graphics): the poster's padding shows its background, not black
        int background = BitmapFactory.decodeFile(dir.listFiles()[0].getPath()).getPixel(1, 1);
        // Each channel must exceed 240 of 255, which is near white. The pixel's hex value is the
        // failure message.
        assertTrue(Integer.toHexString(background), Color.red(background) > 240 && Color.green(background) > 240 && Color.blue(background) > 240);
    }

    @Test
    public void aCreatedStoreLeadsToItsManagerOrBackHome() {
        Activity a = Screens.open("xshop://bx/store/create");
        Screens.click(a.findViewById(R.id.tv_create));
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "完善店铺信息", "回到首页");
        // Completing the store info starts the manager and keeps this page open. Going home starts
        // HomeActivity and finishes the page.
        Seller.clickText(root, "完善店铺信息");
        assertEquals(StoreManagerActivty.class.getName(), Screens.next(a).getComponent().getClassName());
        assertFalse(a.isFinishing());
        Seller.clickText(root, "回到首页");
        assertEquals(HomeActivity.class.getName(), Screens.next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
