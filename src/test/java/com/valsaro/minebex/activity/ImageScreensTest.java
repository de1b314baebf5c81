/*
 * Runs the image screens under Robolectric: checking a photo, paging through images, scanning a QR
 * code, preparing an avatar and cropping. Each test writes a real bitmap or file where needed,
 * opens the screen through HBRouter or an explicit intent, and lets Screens build the started
 * activity with setup(). It then drives the screen and checks whether it finished, its result code
 * and its result intent. One stub server serves the whole class, and before each test shared state
 * is reset and storage and camera permissions are granted.
 */
package com.valsaro.minebex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.zxing.CameraFeed;
import com.valsaro.zxing.CaptureActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives bitmaps real pixels, which the written PNGs, the decode failure and the QR
 * frame all depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageScreensTest {

    /**
     * Shared by every test in the class; started once before the first test and stopped after the
     * last.
     */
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
        // Granted after the reset so each screen finds storage and camera access already allowed.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Writes a 40x30 bitmap filled with one colour as a PNG into the cache directory and returns
     * the file; a second call with the same name overwrites it.
     */
    private static File photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Screens.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Fails unless the router accepts the URL, then builds whatever activity the application was
     * asked to start; Screens.start fails when nothing was started.
     */
    private static Activity openWith(String url, Bundle extras) {
        assertTrue(HBRouter.open(Screens.app(), url, extras));
        return Screens.start(Screens.next());
    }

    @Test
    public void imageCheckShowsThePhotoAndConfirmReturnsIt() throws Exception {
        String uri = "file://" + photo("check.png", Color.RED).getAbsolutePath();
        Bundle extras = new Bundle();
        extras.putString(ImageCheckActivity.URL_KEY, uri);
        Activity check = openWith("xshop://bx/base/image_check", extras);
        // The click waits until the screen has enabled OK, since the button is not assumed to be
        // enabled right after setup.
        TestServer.await(() -> check.findViewById(R.id.btn_ok).isEnabled());
        check.findViewById(R.id.btn_ok).performClick();
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals(uri, shadowOf(check).getResultIntent().getDataString());
    }

    @Test
    public void imageCheckOfABrokenFileCancels() throws Exception {
        // Text bytes under a .png name, so the file exists but cannot be decoded as a picture.
        File broken = new File(Screens.app().getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        Bundle extras = new Bundle();
        extras.putString(ImageCheckActivity.URL_KEY, "file://" + broken.getAbsolutePath());
        Activity check = openWith("xshop://bx/base/image_check", extras);
        // Nothing is clicked: the screen is expected to finish on its own once decoding fails.
        TestServer.await(check::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
        assertEquals(Screens.app().getString(R.string.err_invalid_picture), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void displayImageShowsEveryImageFromTheChosenOne() {
        Bundle extras = new Bundle();
        extras.putStringArrayList("images", new ArrayList<>(Arrays.asList(
                "http://img.stub/img/p1.png", "http://img.stub/img/p2.png", "http://img.stub/img/p3.png")));
        // Index 1 picks the second of the three URLs, so the pager must hold all three and start
        // on the middle one.
        extras.putInt("index", 1);
        Activity display = openWith("xshop://bx/base/display_image", extras);
        ViewPager pager = (ViewPager) display.findViewById(R.id.product_detail_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void qrScanReadsTheCameraFrameAndReturnsItsText() throws Exception {
        // The route text is encoded into a 200x200 module matrix, the same size as the frame, so
        // each module maps to one pixel.
        BitMatrix matrix = new QRCodeWriter().encode("xshop://bx/base/setting", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Clears frames left by an earlier test, so the check below sees a scanner that has
        // nothing to read.
        CameraFeed.clear();
        Activity scan = Screens.open("xshop://x/search/scan_code");
        assertTrue(scan instanceof QRCodeScanActivity);
        // no frame yet: the scanner keeps waiting
        assertTrue(!scan.isFinishing());
        CameraFeed.submit(frame);
        // Gives the scanner 500 ms of main-looper time to read the submitted frame and finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("xshop://bx/base/setting", shadowOf(scan).getResultIntent().getStringExtra(CaptureActivity.EXTRA_RESULT));
    }
    @Test
    public void photoProcessingCropsTheChosenPhotoIntoTheAvatarFile() throws Exception {
        // The avatar flow is run with a signed-in user.
        TestServer.login();
        Bundle extras = new Bundle();
        // Type 0 goes in here and must come back unchanged in the result intent.
        extras.putInt("bitmapType", 0);
        extras.putString("bitmapUrl", "file://" + photo("avatar_src.png", Color.BLUE).getAbsolutePath());
        Activity process = openWith("xshop://bx/user/photo_processing", extras);
        // A drawable on the rotate button shows that the chosen photo was loaded and displayed.
        assertNotNull(((ImageView) process.findViewById(R.id.camera_rotate_btn)).getDrawable());
        process.findViewById(R.id.camera_accept).performClick();
        assertTrue(process.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());
        File avatar = new File(shadowOf(process).getResultIntent().getStringExtra("avatar_path"));
        assertTrue(avatar.getName().equals("avatar.jpg") && avatar.length() > 0);
        assertEquals(0, shadowOf(process).getResultIntent().getIntExtra("bitmapType", -1));
    }
    @Test
    public void cropSavesTheCroppedPhotoAndReturnsItsUri() throws Exception {
        android.net.Uri in = android.net.Uri.fromFile(photo("crop_src.png", Color.GREEN));
        File outFile = new File(Screens.app().getCacheDir(), "cropped.jpg");
        // Bypasses the router and passes the input and output URIs under the crop library's extra
        // keys.
        Intent intent = new Intent(Screens.app(), com.valsaro.minebex.crop.BdPhotoCropActivity.class)
                .putExtra("com.yalantis.ucrop.InputUri", in)
                .putExtra("com.yalantis.ucrop.OutputUri", android.net.Uri.fromFile(outFile));
        Activity crop = Screens.start(intent);
        // The message is the error extra of any result already set, so a screen that finished at
        // once reports why.
        assertTrue(String.valueOf(shadowOf(crop).getResultIntent() == null ? null
                : shadowOf(crop).getResultIntent().getSerializableExtra("com.yalantis.ucrop.Error")), !crop.isFinishing());
        crop.findViewById(R.id.tv_sure).performClick();
        // Saving happens after the click, so finishing is awaited rather than checked at once.
        TestServer.await(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(android.net.Uri.fromFile(outFile), shadowOf(crop).getResultIntent().getParcelableExtra("com.yalantis.ucrop.OutputUri"));
        assertTrue(outFile.length() > 0);
    }

    @Test
    public void cropWithoutAPhotoReturnsTheError() {
        // No input URI is given, so the screen finishes during setup with result code 96 instead
        // of OK.
        Activity crop = Screens.start(new Intent(Screens.app(), com.valsaro.minebex.crop.BdPhotoCropActivity.class));
        assertTrue(crop.isFinishing());
        assertEquals(96, shadowOf(crop).getResultCode());
    }
}
