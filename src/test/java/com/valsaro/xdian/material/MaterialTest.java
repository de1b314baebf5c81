package com.valsaro.xdian.material;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MaterialTest {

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
    public void materialListShowsTheSellersPosts() {
        Seller.signIn();
        Activity page = Screens.open("xshop://bx/material/list");
        assertTrue(page instanceof MaterialActivity);
        View root = page.getWindow().getDecorView();
        Seller.awaitTexts(root, "素材君", "纯棉T恤，夏天必备，透气舒服", "经典牛仔裤，百搭显瘦", "家居达人", "1.2万");
        assertNotNull(root.findViewById(R.id.save_imgs));
        assertNotNull(root.findViewById(R.id.share_wechat));
    }
}
