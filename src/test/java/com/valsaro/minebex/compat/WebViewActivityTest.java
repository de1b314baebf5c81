/*
 * Drives the in-app web screen through its app routes under Robolectric, against a stub server
 * started once for the class and stopped after it. Each test opens a route with Screens.open and
 * then checks one of three things: the WebView inside the screen's HBWebView, or what its
 * WebViewClient launches, or what UrlRouter launches. For the WebView it reads the last loaded URL
 * and the mixed content setting. Launches are read back through Screens.next. Screens.reset runs
 * before every test so that launches from an earlier test are not seen.
 */
package com.valsaro.minebex.compat;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.activity.SettingActivity;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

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

    private static WebView webView(Activity activity) {
        // The layout holds an HBWebView, and the WebView under test is its refreshable inner view.
        // The cast fails if that inner view is not a WebView.
        return (WebView) ((HBWebView) activity.findViewById(R.id.activity_webview)).getRefreshableView();
    }

    @Test
    public void webRouteLoadsItsUrlAndLinksGoThroughTheRouter() throws Exception {
        // The target page travels URL-encoded in the url query parameter, so its own colon and
        // slashes are not read as part of the route.
        Activity web = Screens.open("xshop://bx/base/webview?url=" + URLEncoder.encode("http://m.stub/act/1", "UTF-8"));
        assertTrue(web instanceof WebViewActivity);
        WebView view = webView(web);
        assertEquals("http://m.stub/act/1", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // an app route in the page opens its screen instead of loading
        assertTrue(client.shouldOverrideUrlLoading(view, "xshop://bx/base/setting"));
        // Screens.next(web) gives the intent launched from the web screen. It shows that the route
        // was handed to its screen rather than loaded in the page.
        assertEquals(SettingActivity.class.getName(), Screens.next(web).getComponent().getClassName());
        // a plain web link stays in the page
        assertFalse(client.shouldOverrideUrlLoading(view, "http://m.stub/act/next"));
    }

    @Test
    public void aSecurePageLoadsNoPlainSubresources() throws Exception {
        Activity web = Screens.open("xshop://bx/base/webview?url=" + URLEncoder.encode("https://m.stub/act/1", "UTF-8"));
        assertEquals("https://m.stub/act/1", shadowOf(webView(web)).getLastLoadedUrl());
        // For an https page the settings must block every plain http subresource.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(web).getSettings().getMixedContentMode());
    }

    @Test
    public void shortWebRouteIsTheSameScreen() {
        // The url arrives already percent-encoded here and must come out decoded as the loaded
        // URL.
        Activity web = Screens.open("xshop://webview?url=http%3A%2F%2Fm.stub%2Fhelp");
        assertEquals("http://m.stub/help", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void webRouteWithoutUrlCloses() {
        Activity web = Screens.open("xshop://bx/base/webview");
        // With no url parameter there is nothing to load, so the screen finishes itself at once.
        assertTrue(web.isFinishing());
    }

    @Test
    public void urlRouterOpensPlainLinksInTheWebScreen() {
        Activity top = Screens.open("xshop://bx/base/setting");
        assertTrue(UrlRouter.getInstance().openUrl("http://m.stub/act/2", top));
        Intent web = Screens.next(top);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page address is carried in the intent's url string extra.
        assertEquals("http://m.stub/act/2", web.getStringExtra("url"));
    }

    @Test
    public void urlRouterHandsPhoneLinksToTheDialer() {
        Activity top = Screens.open("xshop://bx/base/setting");
        assertTrue(UrlRouter.getInstance().openUrl("tel://10086", top));
        Intent dial = Screens.next(top);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }
}
