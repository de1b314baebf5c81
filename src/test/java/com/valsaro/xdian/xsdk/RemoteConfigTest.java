/*
 * Changes the app config held in the stub server's state, starts ConfigManager's poll and waits
 * for RemoteConfig to show the new values. It then checks the hot patch manager and an
 * ImageUploader upload against those values. Each test starts the poll itself, and the cleanup
 * resets both the server seed and HBConfigManager.
 */
package com.valsaro.xdian.xsdk;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.valsaro.android.hbpatch.app.HotPatchManager;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;
import com.valsaro.xdian.xsdk.util.ImageUploader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/** RemoteConfig reads the polled app config: the hot-fix patch, the update rules, the upload host of ImageUploader. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void putTheSeedConfigBack() {
        // Reseeding restores only the server's copy. Passing the seed app_system_config to
        // HBConfigManager resets the config the app already holds.
        TestServer.reseed(server, "core_app");
        HBConfigManager.updateConfig(server.state("core_app", JsonObject.class)
                .getAsJsonObject("config").get("app_system_config").toString());
    }

    /** Changes the server's config and lets the app poll it. */
    private static void serverConfig(String key, Object value) {
        JsonObject config = server.state("core_app", JsonObject.class).getAsJsonObject("config");
        // Each change gets a new etag from System.nanoTime. Starting the poll is left to the
        // caller.
        config.addProperty("etag", "cfg-" + System.nanoTime());
        // Numbers and strings use the matching addProperty overload. Any other value fails the
        // String cast.
        if (value instanceof Number) config.getAsJsonObject("app_system_config").addProperty(key, (Number) value);
        else config.getAsJsonObject("app_system_config").addProperty(key, (String) value);
    }

    private static String upload() throws Exception {
        File file = new File(Screens.app().getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The one-slot array carries the answer to the wait: "ok " plus the uri on success, or the
        // failure message.
        String[] result = new String[1];
        new ImageUploader(Screens.app()).startUpload(file.getAbsolutePath(), new ImageUploader.UploadCallback() {
            public void onSuccess(String filePath, String uri) {
                result[0] = "ok " + uri;
            }

            public void onFailure(String message) {
                result[0] = message;
            }
        });
        TestServer.await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void aPolledConfigReachesRemoteConfigAndTheHotPatch() {
        serverConfig("update_type", 1);
        serverConfig("update_times", 3);
        serverConfig("hotfix", "patch-7.5.1");
        ConfigManager.getInstance().startConfigTask();
        // Waiting on the update type is enough, because all three keys come in the same polled
        // config.
        TestServer.await(() -> RemoteConfig.getInstance().getUpdateType() == 1);
        assertEquals(3, RemoteConfig.getInstance().getUpdateTimes());
        assertEquals("patch-7.5.1", RemoteConfig.getInstance().getHotfix());
        TestServer.await(() -> "patch-7.5.1".equals(HotPatchManager.getLastPatch()));
    }

    @Test
    public void imageUploaderSendsTheFileToTheConfiguredHost() throws Exception {
        assertEquals("https://v0.api.upyun.com/", RemoteConfig.getInstance().getUploadUrl());
        int stored = server.state("core_app", JsonObject.class).get("stored_uploads").getAsInt();
        String ok = upload();
        // A successful upload adds exactly one to stored_uploads. If the upload failed, its
        // message is the failure text.
        assertEquals(ok, stored + 1, server.state("core_app", JsonObject.class).get("stored_uploads").getAsInt());
        // a host whose form API has no such bucket: the upload fails (after one retry) with the message
        serverConfig("xshop_upyun_upload_url", "http://up.stub/none-");
        ConfigManager.getInstance().startConfigTask();
        TestServer.await(() -> RemoteConfig.getInstance().getUploadUrl().equals("http://up.stub/none-"));
        assertEquals("上传图片失败,请重试", upload());
        // The failed upload stores nothing, so the count stays at its value after the first
        // upload.
        assertEquals(stored + 1, server.state("core_app", JsonObject.class).get("stored_uploads").getAsInt());
    }
}
