/*
 * Drives AutoUpdateService through its two entry intents. An intent with an UpdateInfo downloads
 * the APK into Consts.DOWNLOAD_DIR and then starts an ACTION_VIEW install intent. A showtoast
 * intent asks the server for an update and opens UpdateDialogActivity. Other tests change the
 * StubServer's sdk_services and core_app state, push the change through a config poll until
 * RemoteConfig reports update type 1, and then check the launch prompt after a silent download,
 * and the settings check that leads from the dialog to the install. reseed() puts the server state
 * and the local config back afterwards.
 */
package com.valsaro.minebex.update;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.valsaro.android.update.UpdateDialogActivity;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateServiceTest {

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
        Screens.reset();
    }

    /**
     * Builds the UpdateInfo given to the service, with version 7.5.0, code 999 and showToast set;
     * only the URL changes between tests.
     */
    private static UpdateInfo info(String url) {
        UpdateInfo info = new UpdateInfo();
        info.version = "7.5.0";
        info.code = 999;
        info.downloadUrl = url;
        info.showToast = true;
        return info;
    }

    private static AutoUpdateService start(UpdateInfo info) {
        Intent intent = new Intent(Screens.app(), AutoUpdateService.class).putExtra("info", info);
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, the same steps the
        // system takes for a first start.
        return Robolectric.buildService(AutoUpdateService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void aKnownUpdateIsDownloadedAndOpenedForInstall() {
        // The old file is deleted first, so the size check below measures this download and not
        // one left from an earlier run.
        File apk = new File(Consts.DOWNLOAD_DIR, "minebex-7.5.0.apk");
        apk.delete();
        AutoUpdateService service = start(info("http://update.stub/update/minebex-7.5.0.apk"));
        assertTrue(service.isDownloading());
        final Intent[] install = new Intent[1];
        TestServer.await(() -> (install[0] = Screens.next()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // 20480 bytes is the full size of the file the server sends, so a cut-off download fails
        // here.
        assertEquals(20480, apk.length());
        // The flag is cleared once the install intent has been started.
        assertFalse(service.isDownloading());
    }

    @Test
    public void aUserCheckAsksTheHttpsEndpointAndOffersTheNewVersion() {
        // Only showtoast is given, with no UpdateInfo, so the service has to ask the server
        // itself.
        Intent check = new Intent(Screens.app(), AutoUpdateService.class).putExtra("showtoast", true);
        Robolectric.buildService(AutoUpdateService.class, check).create().startCommand(0, 1);
        final Intent[] dialog = new Intent[1];
        TestServer.await(() -> (dialog[0] = Screens.next()) != null);
        assertEquals(UpdateDialogActivity.class.getName(), dialog[0].getComponent().getClassName());
        UpdateInfo info = dialog[0].getParcelableExtra("update_info");
        assertEquals("7.5.0", info.version);
        assertEquals("http://update.stub/update/minebex-7.5.0.apk", info.downloadUrl);
    }

    @Test
    public void aMissingPackageIsNotKept() {
        AutoUpdateService service = start(info("http://update.stub/update/none-1.0.apk"));
        // A failed download also clears the downloading flag, so that is the point to check for
        // the file.
        TestServer.await(() -> !service.isDownloading());
        // The file name comes from the last part of the URL, and nothing may be left under that
        // name.
        assertFalse(new File(Consts.DOWNLOAD_DIR, "none-1.0.apk").exists());
    }

    /** The server offers this version, and the remote config's update type becomes 1. */
    private static void offerWithUpdateTypeOne(String version) {
        // Edits the server's update offer in place, so the next update check returns this version,
        // title and URL.
        com.google.gson.JsonObject update = server.state("sdk_services", com.google.gson.JsonObject.class).getAsJsonObject("update");
        update.addProperty("version", version);
        update.addProperty("update_title", "发现新版本 " + version);
        update.addProperty("download_url", "http://update.stub/update/minebex-" + version + ".apk");
        com.google.gson.JsonObject config = server.state("core_app", com.google.gson.JsonObject.class).getAsJsonObject("config");
        // A new ETag each time stops the config poll from treating the changed config as
        // unchanged.
        config.addProperty("etag", "cfg-" + System.nanoTime());
        config.getAsJsonObject("app_system_config").addProperty("update_type", 1);
        com.valsaro.minebex.config.ConfigManager.getInstance().startConfigTask();
        // Waits until the poll has been applied all the way to RemoteConfig, so later checks see
        // update type 1.
        TestServer.await(() -> com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig.getInstance().getUpdateType() == 1);
    }

    private static void reseed() {
        // Puts both server states back to what they were at the start.
        TestServer.reseed(server, "sdk_services");
        TestServer.reseed(server, "core_app");
        // The config the poll applied stays in the app, so the original app_system_config is also
        // given straight to HBConfigManager.
        com.valsaro.minebex.config.HBConfigManager.updateConfig(server.state("core_app", com.google.gson.JsonObject.class)
                .getAsJsonObject("config").get("app_system_config").toString());
    }

    /** Starts the app from the launcher and runs the update service its start asks for. */
    private static AutoUpdateService launch() {
        Seller.launch();
        // The launch may start other services first; the loop takes started services in order
        // until it reaches AutoUpdateService.
        Intent check = shadowOf(Screens.app()).getNextStartedService();
        while (!check.getComponent().getClassName().equals(AutoUpdateService.class.getName())) {
            check = shadowOf(Screens.app()).getNextStartedService();
        }
        return Robolectric.buildService(AutoUpdateService.class, check).create().startCommand(0, 1).get();
    }

    @Test
    public void theStartsPromptAfterTheSilentDownloadCanBeLeft() {
        File apk = new File(Consts.DOWNLOAD_DIR, "minebex-7.7.2.apk");
        apk.delete();
        offerWithUpdateTypeOne("7.7.2");
        // on wifi, where the passive check downloads (Robolectric's networks have no type name or state)
        for (NetworkInfo info : ((ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(info).setConnectionStatus(NetworkInfo.State.CONNECTED);
        }
        try {
            AutoUpdateService first = launch();
            // The first launch only downloads; the test waits until the whole 20480-byte file is
            // there and the download is finished.
            TestServer.await(() -> apk.length() == 20480 && !first.isDownloading());
            // The second launch finds the APK already downloaded and prompts, not downloads.
            launch();
            final Intent[] prompt = new Intent[1];
            // Intents without a component are skipped, so the wait goes on until an intent that
            // names an activity is started.
            TestServer.await(() -> (prompt[0] = Screens.next()) != null && prompt[0].getComponent() != null);
            assertEquals(UpdatePromptActivity.class.getName(), prompt[0].getComponent().getClassName());
            UpdatePromptActivity a = Robolectric.buildActivity(UpdatePromptActivity.class, prompt[0]).setup().get();
            View shown = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
            assertTrue(Seller.texts(shown).toString(), Seller.texts(shown).contains("立即更新"));
            // Tapping "以后再说" has to close the prompt activity as well as the dialog.
            Seller.clickText(shown, "以后再说");
            assertTrue(a.isFinishing());
        } finally {
            apk.delete();
            reseed();
        }
    }

    @Test
    public void theSettingsCheckShowsTheUpdateDialogWhoseButtonLeadsToTheInstall() {
        offerWithUpdateTypeOne("7.6.1");
        try {
            // the route and extra the mine tab's setting button opens when it knows of a new version
            android.os.Bundle extras = new android.os.Bundle();
            extras.putString("new_version", "7.6.1");
            assertTrue(com.minebex.android.hbrouter.HBRouter.open(Screens.app(), "xshop://bx/base/setting", extras));
            android.app.Activity settings = Screens.start(Screens.next());
            Screens.click(settings.findViewById(com.valsaro.minebex.R.id.version_area));
            // The version tap only records a service start; the test then runs that service
            // itself.
            Intent check = org.robolectric.Shadows.shadowOf(Screens.app()).getNextStartedService();
            Robolectric.buildService(AutoUpdateService.class, check).create().startCommand(0, 1);
            final Intent[] dialog = new Intent[1];
            TestServer.await(() -> (dialog[0] = Screens.next()) != null);
            Robolectric.buildActivity(UpdateDialogActivity.class, dialog[0]).setup();
            android.app.AlertDialog shown = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's title is the update_title set on the server for this version.
            assertEquals("发现新版本 7.6.1", org.robolectric.Shadows.shadowOf(shown).getTitle().toString());
            Screens.click(shown.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            Robolectric.buildService(AutoUpdateService.class,
                    org.robolectric.Shadows.shadowOf(Screens.app()).getNextStartedService()).create().startCommand(0, 2);
            final Intent[] install = new Intent[1];
            TestServer.await(() -> (install[0] = Screens.next()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            // The intent is the failure message, so a wrong type shows the whole intent.
            assertEquals(String.valueOf(install[0]), "application/vnd.android.package-archive", install[0].getType());
        } finally {
            reseed();
        }
    }
}
