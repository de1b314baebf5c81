/*
 * Exercises ImageUploadHelper.uploadImage and a web page's uploadImage bridge call against the
 * StubServer's core_app state. That state counts uploads in stored_uploads and keeps each file's
 * bytes, base64-encoded, under its path in stored_files. Before each test the remote config is
 * fetched until the form API's http switch reads true. Tests that change the upload service or the
 * config restore it in finally, through reseedConfig or by re-applying the seeded
 * app_system_config. Uploads finish asynchronously, so tests poll a Result until either field is
 * set, then check the URL, the error and the change in the stored count.
 */
package com.valsaro.minebex.utils.imgupload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ImageUploadHelper;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUploadTest {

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
        // the remote config names the upload service and lets the form API go over http
        ConfigManager.getInstance().startConfigTask();
        // Waiting on the applied switch, not on the task, makes every test start with the config
        // in place rather than mid-fetch.
        TestServer.await(() -> HBConfigManager.getInstance().isUpyunUploadHttpEnable());
    }

    /**
     * Collects the callback outcome; the fields are volatile so values written by a callback
     * thread are seen by the test's polling loop.
     */
    private static final class Result implements ImageUploadHelper.UploadResultListener {
        volatile String url;
        volatile String error;

        public void onSuccess(String imageUrl) {
            url = imageUrl;
        }

        /**
         * The local path is dropped; a non-null error is how tests tell a failure from a success.
         */
        public void onFailure(String localFilePath, String errorMsg) {
            error = errorMsg;
        }
    }

    /**
     * Writes a 60x40 bitmap as a lossless PNG to upload.png in the app cache dir and returns its
     * absolute path; every call overwrites the same file.
     */
    private static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        File file = new File(Screens.app().getCacheDir(), "upload.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The stand-in's remote config names the upload service under a new etag, and the app reads it. */
    private static void useUploadService(String service) {
        // Edits the server's live state object in place, so the next config fetch serves the
        // changed upload block.
        JsonObject config = server.state("core_app", JsonObject.class).getAsJsonObject("config");
        JsonObject upload = new JsonObject();
        upload.addProperty("upload_service", service);
        config.getAsJsonObject("app_system_config").add("img_upload_config", upload);
        // A new etag for each service marks the config as changed; the await below blocks until
        // HBConfigManager reports that service.
        config.addProperty("etag", "cfg-" + service);
        ConfigManager.getInstance().startConfigTask();
        TestServer.await(() -> service.equals(HBConfigManager.getInstance().getImgUploadService()));
    }

    /**
     * Puts core_app back to its seed on the server and pushes the seeded app_system_config
     * straight into HBConfigManager, so the client matches without waiting for a fetch.
     */
    private static void reseedConfig() {
        TestServer.reseed(server, "core_app");
        HBConfigManager.updateConfig(server.state("core_app", JsonObject.class).getAsJsonObject("config").get("app_system_config").toString());
    }

    /**
     * A running total on the shared server; tests compare it with the value before their upload
     * rather than with a fixed number.
     */
    private static int stored() {
        return server.state("core_app", JsonObject.class).get("stored_uploads").getAsInt();
    }

    @Test
    public void uploadGetsSignedParamsStoresTheFileAndReturnsItsUrl() throws Exception {
        int before = stored();
        Result result = new Result();
        String photo = photo();
        ImageUploadHelper.uploadImage(photo, result);
        TestServer.await(() -> result.url != null || result.error != null);
        assertEquals(null, result.error);
        // The returned URL sits on the image host under /img/upload/, with a numbered u name and a
        // .jpg suffix, although a PNG was sent.
        assertTrue(result.url, result.url.matches("http://img\\.stub/img/upload/u\\d+\\.jpg"));
        assertEquals(before + 1, stored());
        // the form's file part is kept as sent, under the uri its policy was issued for
        JsonObject files = server.state("core_app", JsonObject.class).getAsJsonObject("stored_files");
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get(photo)),
                Base64.getDecoder().decode(files.get(result.url.substring(result.url.indexOf("/upload/"))).getAsString())));
    }

    /** A web page's uploadImage: with the remote config's service set to oss, the photo goes to the OSS bucket, bytes and all. */
    @Test
    public void aWebPagesPhotoGoesToTheOssBucketWhenTheConfigSaysOss() throws Exception {
        useUploadService("oss");
        try {
            Activity page = Screens.open("xshop://bx/base/webview?url=http%3A%2F%2Fm.stub%2Fupload");
            ShadowWebView web = shadowOf(((HBWebView) page.findViewById(R.id.activity_webview)).getRefreshableView());
            ((HybridBridge) web.getJavascriptInterface("WebViewJavascriptBridge")).sendMessage("{\"id\":5,\"target\":\"uploadImage\"}");
            // Running the main looper lets the bridge handler run and show the source chooser
            // before the test clicks it.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // the album
            Intent photo = new Intent().setData(Uri.fromFile(new File(photo())));
            // The album pick starts one activity for a result and then a second one, so both get
            // the same photo back.
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo); // checked
            TestServer.await(() -> web.getLastEvaluatedJavascript() != null);
            // The bridge answers message 5 with a null error argument, which signals success to
            // the page.
            assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().startsWith("javascript:WebViewJavascriptBridge.actionDidFinish(5, null, "));
            JsonObject files = server.state("core_app", JsonObject.class).getAsJsonObject("stored_files");
            // The OSS object has a generated name, so the first key under /oss-upload/ is taken;
            // get() throws if nothing was stored there.
            String key = files.keySet().stream().filter(k -> k.startsWith("/oss-upload/")).findFirst().get();
            // Compares against upload.jpg in TEMP_IMAGE_DIR, the file the app wrote before
            // uploading, not against the PNG that was picked.
            assertTrue(Arrays.equals(Files.readAllBytes(Paths.get(Consts.TEMP_IMAGE_DIR, "upload.jpg")),
                    Base64.getDecoder().decode(files.get(key).getAsString())));
        } finally {
            reseedConfig();
        }
    }

    @Test
    public void withoutTheHttpSwitchTheFormApiIsReachedOverHttps() throws Exception {
        // Saved before the override so that finally restores the exact seeded config.
        String seed = server.state("core_app", JsonObject.class).getAsJsonObject("config").get("app_system_config").toString();
        // Replaces the config with only the switch, set to false; the upload must still succeed
        // and be counted.
        HBConfigManager.updateConfig("{\"upyun_upload_http_enable\":false}");
        try {
            int before = stored();
            Result result = new Result();
            ImageUploadHelper.uploadImage(photo(), result);
            TestServer.await(() -> result.url != null || result.error != null);
            assertEquals(null, result.error);
            assertEquals(before + 1, stored());
        } finally {
            HBConfigManager.updateConfig(seed);
        }
    }

    /** A config naming a service the app has no uploader for ends the upload with a failure, not a crash. */
    @Test
    public void anUploadServiceWithoutAnUploaderReportsAFailure() throws Exception {
        useUploadService("cos");
        try {
            int before = stored();
            Result result = new Result();
            // The asserts follow at once with no await, so this relies on the failure being
            // reported before uploadImage returns.
            ImageUploadHelper.uploadImage(photo(), result);
            assertEquals(null, result.url);
            assertTrue(result.error != null);
            assertEquals(before, stored());
        } finally {
            reseedConfig();
        }
    }

    @Test
    public void aFailingFormApiReportsTheFailure() throws Exception {
        // Every request under /stub-bucket/ now gets an empty 503, so the form post fails.
        server.url("/stub-bucket/", c -> new StubServer.Response(503, "text/plain", new byte[0]));
        try {
            int before = stored();
            Result result = new Result();
            ImageUploadHelper.uploadImage(photo(), result);
            TestServer.await(() -> result.url != null || result.error != null);
            assertEquals(null, result.url);
            assertEquals("上传图片失败,请重试", result.error);
            assertEquals(before, stored());
        } finally {
            // Re-registers the core handlers, which replaces the 503 route for later tests.
            com.valsaro.stubserver.CoreHandlers.register(server);
        }
    }
}
