package com.valsaro.xdian.pdtdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.pdtdetail.activity.DisplayImageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theDetailImageViewerPagesThroughAndSavesAnImage() {
        Screens.reset();
        // built as RateImageLayout does for a detail image
        Intent intent = new Intent(Screens.app(), DisplayImageActivity.class);
        intent.putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(
                "http://img.stub/img/p9001a.png", "http://img.stub/img/p9001b.png", "http://img.stub/img/p9001c.png")));
        intent.putExtra("index", 0);
        Activity viewer = Screens.start(intent);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.product_detail_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        List<View> photos = PdtDetailTest.find(pager, View::isLongClickable);
        assertTrue(photos.size() > 0);
        assertTrue(photos.get(photos.size() - 1).performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
        TestServer.await(() -> "图片保存到相册成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
