/*
 * Robolectric tests of the update flow against the test server. The first test opens settings
 * through the router with a new_version extra and taps the version area. It waits for the update
 * dialog activity, checks the dialog's title and message, and accepts. It then waits for the
 * finished package as either an install intent or a notification, and checks that the file is
 * 20480 bytes. The second test runs HBDownloadAgent directly, with a wrong full md5 but the
 * server's own 4 KB checksum. It expects onStart, a failed onEnd and a failure notification.
 */
package com.valsaro.android.update;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.activity.SettingActivity;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.JsonParser;
import com.valsaro.android.update.util.UpdateUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check from the settings screen, the update dialog and the download service. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static StubServer server;
    private Application app;
    /** The system holds a started service; the service's message handler only keeps a weak reference. */
    private HBDownloadingService service;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void bindDownloadService() {
        app = RuntimeEnvironment.getApplication();
        // Registers this one service instance for HBDownloadingService's component, so bindService
        // calls from the app connect to its binder.
        service = Robolectric.buildService(HBDownloadingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HBDownloadingService.class), service.onBind(null));
    }

    /**
     * True when any posted notification's text contains the given string resource. Notifications
     * without EXTRA_TEXT are skipped.
     */
    private boolean notified(int text) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (t != null && t.toString().contains(app.getString(text))) return true;
        }
        return false;
    }

    @Test
    public void checkFromSettingsShowsTheDialogAndDownloadsThePackage() {
        Bundle extras = new Bundle();
        extras.putString("new_version", "7.5.0");
        HBRouter.open(app, "xshop://bx/base/setting", extras);
        // HBRouter only starts an intent, so the settings activity is built from that intent here.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.version_area).performClick();
        AtomicReference<Intent> dialogIntent = new AtomicReference<>();
        // Started intents are drained one at a time until the dialog's intent appears, so other
        // activities started first are passed over.
        TestServer.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(UpdateDialogActivity.class.getName())) {
                dialogIntent.set(next);
            }
            return dialogIntent.get() != null;
        });
        // Building the dialog activity shows an AlertDialog, which is then read back as the latest
        // one.
        Robolectric.buildActivity(UpdateDialogActivity.class, dialogIntent.get()).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 7.5.0", shadowOf(dialog).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the finished package is offered for install: by the activity when the app is in front, else by a notification
        AtomicReference<Intent> install = new AtomicReference<>();
        TestServer.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install.set(next);
            return install.get() != null || notified(R.string.update_download_finish);
        });
        // With an install intent, the file path comes from its data URI. Otherwise the first file
        // in the download directory is taken.
        File apk = install.get() != null ? new File(install.get().getData().getPath())
                : UpdateUtils.getDownloadDir(app, new boolean[1]).listFiles()[0];
        // The full package length, the same 20480 that the second test declares as item.size.
        assertEquals(20480, apk.length());
    }

    @Test
    public void aPackageWithTheWrongMd5FailsTheDownload() throws Exception {
        String check;
        // Fetches the update check answer over HTTP to read the server's md5_4k for the package.
        try (InputStream in = new URL("http://sapi.example/resource/check_update-android.html").openStream()) {
            check = new String(in.readAllBytes(), "UTF-8");
        }
        HBDownloadAgent.DownloadItem item = new HBDownloadAgent.DownloadItem("minebex 7.5.0",
                "http://update.stub/update/minebex-7.5.0.apk", "00000000000000000000000000000000");
        item.sourcePath = item.path;
        item.size = 20480;
        // the first 4 KB check out, the whole package does not
        item.sign4k = new JsonParser().parse(check).getAsJsonObject().getAsJsonObject("update_info").get("md5_4k").getAsString();
        AtomicReference<Boolean> started = new AtomicReference<>(false);
        AtomicReference<String> end = new AtomicReference<>();
        new HBDownloadAgent(app, item).setListener(new HBDownloadAgent.Listener() {
            @Override
            public void onStart() {
                started.set(true);
            }

            @Override
            public void onStatus(int status) {
            }

            @Override
            public void onEnd(boolean success, String filename) {
                // Recorded as "success:filename", so a failed run reads "false:null".
                end.set(success + ":" + filename);
            }
        }).start();
        // The agent finishes after start returns, so the test polls for onEnd.
        TestServer.await(() -> end.get() != null);
        assertTrue(started.get());
        assertEquals("false:null", end.get());
        // the service tells the client first, then turns its progress notification into the failure
        TestServer.await(() -> notified(R.string.update_download_failed));
    }
}
