package com.valsaro.minebex;

import android.os.Bundle;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.minebex.automation.AutoDataManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * P2 click tracking: a tracked screen's views get the tracking delegate when inflated, so a click
 * on a view bound to nezha data is tracked as "event_click" (debug mode shows the sent params).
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
        AutoDataManager.getInstance().debug(false);
    }

    public static class TrackedActivity extends AnalyseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.nz_check_layout);
        }
    }

    @Test
    public void clickOnBoundViewIsTracked() {
        AutoDataManager.getInstance().debug(true);
        TrackedActivity activity = Robolectric.buildActivity(TrackedActivity.class).setup().get();
        Button button = (Button) activity.findViewById(R.id.nz_btn_refresh);
        JsonObject data = new JsonObject();
        JsonObject click = new JsonObject();
        click.addProperty("e_name", "refresh_click");
        data.add("refresh", click);
        ViewBindHelper.setViewTagWithData(button, "refresh", data);
        button.performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("refresh_click"));
    }

    @Test
    public void nezhaIdsSeenInDebugAreUploadedWhenTheAppGoesToTheBackground() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        int flags = app.getApplicationInfo().flags;
        boolean log = com.valsaro.minebex.utils.DebugLog2.logEnabled;
        app.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        com.valsaro.minebex.utils.DebugLog2.logEnabled = true;
        try {
            java.util.Map<String, Object> params = new java.util.HashMap<>();
            params.put("e_name", "nz_click");
            params.put("nz_id", new com.google.gson.JsonPrimitive("nz_42"));
            com.minebex.common.analyse.Analytics.getTracker().trackEvent("event_click", params);
            TestServer.await(() -> String.valueOf(com.minebex.common.analyse.NzIdCollector.getInstance().buildNzIdJson()).contains("nz_42"));
            Robolectric.buildActivity(android.app.Activity.class).setup().pause().stop();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            com.google.gson.JsonArray events = server.state("p2_web", JsonObject.class).getAsJsonArray("events");
            TestServer.await(() -> events.toString().contains("nz_42"));
        } finally {
            app.getApplicationInfo().flags = flags;
            com.valsaro.minebex.utils.DebugLog2.logEnabled = log;
        }
    }

    @Test
    public void clickOnUnboundViewSendsNothing() {
        AutoDataManager.getInstance().debug(true);
        TrackedActivity activity = Robolectric.buildActivity(TrackedActivity.class).setup().get();
        activity.findViewById(R.id.nz_btn_close).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() == null);
    }
}
