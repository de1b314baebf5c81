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
    public void clickOnUnboundViewSendsNothing() {
        AutoDataManager.getInstance().debug(true);
        TrackedActivity activity = Robolectric.buildActivity(TrackedActivity.class).setup().get();
        activity.findViewById(R.id.nz_btn_close).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() == null);
    }
}
