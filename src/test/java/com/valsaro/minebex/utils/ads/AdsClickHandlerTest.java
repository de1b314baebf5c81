/*
 * Passes ads that carry only a target and a title to AdsClickHandler.onAdClick, or to a
 * HotspotImageView tap, and checks which screen is launched from the top screen through
 * Screens.next. App routes open their screen and web links open the web screen. A login ad of a
 * logged-in user gets a signed trust login URL. An ad needing a newer version shows a dialog
 * instead, and an unknown target returns false.
 */
package com.valsaro.minebex.utils.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.activity.SettingActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.compat.WebViewActivity;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.views.HotspotImageView;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsClickHandlerTest {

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

    private static Ads ad(String target) {
        Ads ads = new Ads();
        ads.target = target;
        ads.title = "活动";
        return ads;
    }

    @Test
    public void anAppRouteOpensItsScreen() {
        Activity top = Screens.open("xshop://bx/base/setting");
        assertTrue(AdsClickHandler.onAdClick(ad("xshop://bx/base/setting"), top));
        assertEquals(SettingActivity.class.getName(), Screens.next(top).getComponent().getClassName());
    }

    @Test
    public void aWebLinkOpensTheWebScreen() {
        Activity top = Screens.open("xshop://bx/base/setting");
        assertTrue(AdsClickHandler.onAdClick(ad("http://m.stub/act/1"), top));
        Intent web = Screens.next(top);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extras serve as the failure message, so a miss shows what the intent carried.
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("http://m.stub/act/1"));
    }

    @Test
    public void aLoginAdOfALoggedInUserOpensTheSignedTrustLoginUrl() {
        TestServer.login();
        Activity top = Screens.open("xshop://bx/base/setting");
        Ads ads = ad("http://m.stub/act/1");
        // With login set to 1 and a session present, the link is wrapped in a trust login URL.
        ads.login = 1;
        assertTrue(AdsClickHandler.onAdClick(ads, top));
        String url = Screens.next(top).getStringExtra("url");
        assertTrue(url, url.startsWith("https://api.mall.example/login/trust.html?"));
        Uri trust = Uri.parse(url);
        assertEquals("test-session", trust.getQueryParameter("session"));
        assertEquals("http://m.stub/act/1?ts=" + trust.getQueryParameter("ts"), trust.getQueryParameter("t"));
    }

    @Test
    public void anAdForANewerVersionAsksToUpgradeInstead() {
        Activity top = Screens.open("xshop://bx/base/setting");
        Ads ads = ad("xshop://bx/base/setting");
        // A version far above the app's shows an upgrade dialog and launches nothing, yet still
        // returns true.
        ads.ver = "99.0.0";
        assertTrue(AdsClickHandler.onAdClick(ads, top));
        assertNull(Screens.next(top));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTapOnAHotspotImageBuiltWithADefaultStyleOpensItsAd() {
        Activity top = Screens.open("xshop://bx/base/setting");
        // The three-argument constructor with null attributes and style 0 is the default-style
        // path under test.
        HotspotImageView image = new HotspotImageView(top, null, 0);
        image.setData(ad("xshop://bx/base/setting"));
        // A down at time 0 and an up 50 ms later at the same point make up one tap.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(SettingActivity.class.getName(), Screens.next(top).getComponent().getClassName());
    }

    @Test
    public void anUnknownTargetIsNotHandled() {
        Activity top = Screens.open("xshop://bx/base/setting");
        // A target that is neither an app route nor a web link is not handled: the call returns
        // false and nothing is launched.
        assertFalse(AdsClickHandler.onAdClick(ad("no_such_target"), top));
        assertNull(Screens.next(top));
    }
}
