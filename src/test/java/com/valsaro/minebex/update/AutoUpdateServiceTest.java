package com.valsaro.minebex.update;

import android.content.Intent;

import com.valsaro.android.update.UpdateDialogActivity;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        return Robolectric.buildService(AutoUpdateService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void aKnownUpdateIsDownloadedAndOpenedForInstall() {
        File apk = new File(Consts.DOWNLOAD_DIR, "minebex-7.5.0.apk");
        apk.delete();
        AutoUpdateService service = start(info("http://update.stub/update/minebex-7.5.0.apk"));
        assertTrue(service.isDownloading());
        final Intent[] install = new Intent[1];
        TestServer.await(() -> (install[0] = Screens.next()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(20480, apk.length());
        assertFalse(service.isDownloading());
    }

    @Test
    public void aUserCheckAsksTheHttpsEndpointAndOffersTheNewVersion() {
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
        TestServer.await(() -> !service.isDownloading());
        assertFalse(new File(Consts.DOWNLOAD_DIR, "none-1.0.apk").exists());
    }
}
