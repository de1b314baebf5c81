/*
 * Checks click tracking on Home's VIP tab against a class-wide StubServer. vipTabWithBanner
 * reseeds vip_customers, adds one banner with or without nezha data to the live state, signs in,
 * launches Home and opens the tab. Tests then click the banner by its text and read the debug
 * toast. One test instead tracks an event directly and checks that its nz_id reaches the server's
 * web_pages events after the app goes to the background. debug mode is switched off after each
 * test because AutoDataManager is a process-wide singleton.
 */
package com.valsaro.minebex;

import com.google.gson.JsonObject;
import com.valsaro.minebex.automation.AutoDataManager;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Click tracking: a tracked screen's views get the tracking delegate when inflated, so a click
 * on a view bound to the server's nezha data is tracked as "event_click" (debug mode shows the sent
 * params).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {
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
    public void debugOff() {
        // Runs even when a test fails, so later tests never see debug toasts left on.
        AutoDataManager.getInstance().debug(false);
    }

    /**
     * Home's VIP tab with a banner of the test's own, carrying the click-tracking (nezha) data the
     * way the server sends it, or none.
     */
    private static HomeActivity vipTabWithBanner(String title, JsonObject nezha) {
        // Restores vip_customers to its seed, so banners added by earlier tests in this class are
        // gone.
        TestServer.reseed(server, "vip_customers");
        JsonObject banner = new JsonObject();
        banner.addProperty("title", title);
        banner.addProperty("desc", "");
        banner.addProperty("icon", "");
        banner.addProperty("target", "");
        if (nezha != null) banner.add("nezha", nezha);
        // Added to the live state before launch, so Home's first load includes this banner.
        server.state("vip_customers", JsonObject.class).getAsJsonObject("vip_home").getAsJsonArray("banners").add(banner);
        Seller.signIn();
        HomeActivity home = Seller.launch();
        Screens.click(home.findViewById(R.id.tab_vip));
        // Blocks until the banner's title is on screen, so the click that follows finds it.
        Seller.awaitTexts(home.getWindow().getDecorView(), title);
        return home;
    }

    @Test
    public void clickOnBoundViewIsTracked() {
        AutoDataManager.getInstance().debug(true);
        JsonObject click = new JsonObject();
        click.addProperty("e_name", "vip_banner_click_7");
        JsonObject nezha = new JsonObject();
        // The click data sits under the key "会员banners", which binds it to the banner view. Its
        // e_name is what the debug toast must contain.
        nezha.add("会员banners", click);
        HomeActivity home = vipTabWithBanner("七号横幅", nezha);
        Seller.clickText(home.getWindow().getDecorView(), "七号横幅");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("vip_banner_click_7"));
    }

    @Test
    public void nezhaIdsSeenInDebugAreUploadedWhenTheAppGoesToTheBackground() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The debuggable flag and DebugLog.logEnabled are saved here and put back in finally, so
        // later code sees the original values.
        int flags = app.getApplicationInfo().flags;
        boolean log = com.valsaro.minebex.utils.DebugLog.logEnabled;
        app.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        com.valsaro.minebex.utils.DebugLog.logEnabled = true;
        try {
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("e_name", "nz_click");
            params.put("nz_id", new com.google.gson.JsonPrimitive("nz_42"));
            // Tracks a click with an nz_id directly, without any view.
            com.minebex.common.analyse.Analytics.getTracker().trackEvent("event_click", params);
            // The collector gathers ids asynchronously; this waits until "nz_42" shows up in the
            // JSON it builds.
            TestServer.await(() -> String.valueOf(com.minebex.common.analyse.NzIdCollector.getInstance().buildNzIdJson()).contains("nz_42"));
            // A separate activity is set up, then paused and stopped, taking the app to the
            // background, which triggers the upload.
            Robolectric.buildActivity(android.app.Activity.class).setup().pause().stop();
            // Two seconds of looper time let the background handling's delayed tasks run.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            com.google.gson.JsonArray events = server.state("web_pages", JsonObject.class).getAsJsonArray("events");
            // The upload arrives in the server's web_pages events on another thread, hence the
            // await.
            TestServer.await(() -> events.toString().contains("nz_42"));
        } finally {
            app.getApplicationInfo().flags = flags;
            com.valsaro.minebex.utils.DebugLog.logEnabled = log;
        }
    }

    @Test
    public void clickOnUnboundViewSendsNothing() {
        AutoDataManager.getInstance().debug(true);
        HomeActivity home = vipTabWithBanner("八号横幅", null);
        Seller.clickText(home.getWindow().getDecorView(), "八号横幅");
        // With no nezha data, the debug toast shows exactly this text instead of sent params.
        assertEquals("无track_id数据", ShadowToast.getTextOfLatestToast());
    }
}
