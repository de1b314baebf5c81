/*
 * Drives the settings screen by its route and checks what each row does: the version and service
 * email labels, copying the email, the privacy and developer links, clearing the cache and then
 * loading an image, logging out through a confirm dialog, and the update check on the version row.
 * Every test opens a new screen through Screens after Screens.reset, and talks to one StubServer
 * that lives for the whole class. Toasts, dialogs and started intents are read back through
 * Robolectric shadows, not from a real window.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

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
    public void reset() {
        // Clears what Screens tracks, so Screens.next in one test can't return an intent started
        // in an earlier test.
        Screens.reset();
    }

    /**
     * Throws ClassCastException if the id is not a TextView; the tests only pass label ids.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVersionAndServiceEmailAndCopiesTheEmail() {
        Activity setting = Screens.open("xshop://bx/base/setting");
        assertTrue(setting instanceof SettingActivity);
        // The label text is also the failure message, so a wrong version string shows up in the
        // report.
        assertTrue(text(setting, R.id.version), text(setting, R.id.version).endsWith("版本"));
        assertEquals("service@shop.example", text(setting, R.id.email));
        Screens.click(setting.findViewById(R.id.email_copy));
        ClipboardManager clipboard = (ClipboardManager) setting.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, the one the copy button set.
        assertEquals("service@shop.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast is checked after the clipboard, so a copy that fails still fails on the clip
        // text.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyOpensThePolicyInTheWebScreen() {
        Activity setting = Screens.open("xshop://bx/base/setting");
        Screens.click(setting.findViewById(R.id.privacy));
        Intent web = Screens.next(setting);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extras Bundle is turned into one string and searched, which works wherever the web
        // screen keeps the policy URL.
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("appprivacypolicy"));
    }

    @Test
    public void developOpensTheDeveloperScreen() {
        Activity setting = Screens.open("xshop://bx/base/setting");
        Screens.click(setting.findViewById(R.id.develop));
        assertEquals(DevelopmentActivity.class.getName(), Screens.next(setting).getComponent().getClassName());
    }

    @Test
    public void clearCacheReportsSuccess() {
        Activity setting = Screens.open("xshop://bx/base/setting");
        Screens.click(setting.findViewById(R.id.clear_cache));
        // Clearing ends in a toast that comes later, so the test polls for its text and does not
        // assert once.
        TestServer.await(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imagesStillLoadAfterTheCacheIsCleared() {
        Activity setting = Screens.open("xshop://bx/base/setting");
        Screens.click(setting.findViewById(R.id.clear_cache));
        TestServer.await(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        ImageView image = new ImageView(setting);
        // Loads an image into a detached ImageView after clearing, to prove the loader still works
        // once its cache is gone.
        ImageLoader.with(setting).load("http://img.stub/img/avatar1.png").into(image);
        // Waits for a BitmapDrawable, which means the image was fetched and decoded, not just a
        // placeholder drawable.
        TestServer.await(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void logOutAsksFirstThenClearsTheSessionAndGoesHome() {
        // Logs in first, so that logging out has a session to clear and isLoggedIn starts true.
        TestServer.login();
        Activity setting = Screens.open("xshop://bx/base/setting");
        Screens.click(setting.findViewById(R.id.quit_login));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", dialog.getContentView().getText().toString());
        // Cancelling must leave the session as it was; the second tap that follows checks that the
        // row can be used again.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(UserSession.isLoggedIn());
        Screens.click(setting.findViewById(R.id.quit_login));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(UserSession.isLoggedIn());
        Intent home = Screens.next(setting);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The extra defaults to 0, so a home intent without the logout flag fails here.
        assertEquals(1, home.getIntExtra("logout", 0));
    }

    @Test
    public void versionTapChecksForUpdateOnlyWhenANewVersionIsKnown() {
        Activity plain = Screens.open("xshop://bx/base/setting");
        Screens.click(plain.findViewById(R.id.version_area));
        // Checked with assertFalse, not by comparing to null, because an earlier toast from this
        // test run may still be the latest.
        assertFalse("正在检查更新...".equals(ShadowToast.getTextOfLatestToast()));

        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("new_version", "7.5.0");
        // new_version goes in through extras on the same route, which is how the version row
        // learns that an update exists.
        assertTrue(HBRouter.open(Screens.app(), "xshop://bx/base/setting", extras));
        // HBRouter was given the application, not an activity, so the intent is read from
        // Screens.next() with no argument and then started.
        Activity setting = Screens.start(Screens.next());
        // Worked example: new_version 7.5.0 gives the label "发现新版本:7.5.0版本".
        assertEquals("发现新版本:7.5.0版本", text(setting, R.id.version));
        Screens.click(setting.findViewById(R.id.version_area));
        assertEquals("正在检查更新...", ShadowToast.getTextOfLatestToast());
        // the check itself and its dialog: com.valsaro.android.update.UpdateTest
    }
}
