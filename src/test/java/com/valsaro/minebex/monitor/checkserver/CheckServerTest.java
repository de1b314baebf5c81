/*
 * Checks CheckServerHelper against the server_status object in the StubServer's core_app state.
 * Status "0" means down: a check started from an open screen opens CheckServerActivity, whose
 * refresh button checks again. That refresh stays on the page while the server is down or when the
 * fetch fails, and opens HomeActivity and closes the page once the status is "1". Status "1" means
 * nothing is started. The @After method puts back the status and the helper's available flag, both
 * shared across tests.
 */
package com.valsaro.minebex.monitor.checkserver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.activity.CheckServerActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckServerTest {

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

    /**
     * Runs even after a failed test, so the static server and the helper's flag start each test as
     * "1" and available.
     */
    @After
    public void serverBack() {
        status("1");
        CheckServerHelper.setServerAvailable(true);
    }

    private static void status(String status) {
        // Edits the server's own state, so the next status fetch returns the new value.
        server.state("core_app", JsonObject.class).getAsJsonObject("server_status").addProperty("status", status);
    }

    /** With the server down, a check from an open screen starts the page that this returns. */
    private static Intent maintenancePage() {
        status("0");
        // A settings screen gives the check a foreground activity to start the maintenance page
        // from.
        Activity top = Screens.open("xshop://bx/base/setting");
        CheckServerHelper.checkAsync();
        final Intent[] page = new Intent[1];
        // The check runs in the background, so the test polls until the intent appears, and
        // returns it without starting it.
        TestServer.await(() -> (page[0] = Screens.next(top)) != null);
        return page[0];
    }

    @Test
    public void statusZeroOpensTheMaintenancePageAndRefreshGoesHomeWhenBack() {
        Intent page = maintenancePage();
        assertEquals(CheckServerActivity.class.getName(), page.getComponent().getClassName());

        Activity maintenance = Screens.start(page);
        assertEquals("服务器维护中，请稍后再试", ((TextView) maintenance.findViewById(R.id.tv_message)).getText().toString());
        // still down: the refresh stays on the page
        maintenance.findViewById(R.id.btn_refresh).performClick();
        // The button is enabled again only when the refresh has finished, so waiting for it is
        // waiting for the answer.
        TestServer.await(() -> maintenance.findViewById(R.id.btn_refresh).isEnabled());
        // The progress bar is hidden at the same point, so no spinner is left on the page.
        assertEquals(View.GONE, maintenance.findViewById(R.id.pb_refresh).getVisibility());
        assertTrue(!maintenance.isFinishing());
        // back up: the refresh opens home and closes the page
        status("1");
        maintenance.findViewById(R.id.btn_refresh).performClick();
        TestServer.await(maintenance::isFinishing);
        assertEquals(HomeActivity.class.getName(), Screens.next(maintenance).getComponent().getClassName());
    }

    @Test
    public void aRefreshWhoseCheckFailsCanBeTappedAgain() {
        Activity maintenance = Screens.start(maintenancePage());
        // the status file can't be had: the refresh ends and the button comes back
        server.url("/app/status.json", c -> new StubServer.Response(503, "text/plain", new byte[0]));
        try {
            maintenance.findViewById(R.id.btn_refresh).performClick();
            TestServer.await(() -> maintenance.findViewById(R.id.btn_refresh).isEnabled());
            assertEquals(View.GONE, maintenance.findViewById(R.id.pb_refresh).getVisibility());
        } finally {
            // Puts the normal status handler back, so the @After reset and later tests fetch real
            // statuses again.
            com.valsaro.stubserver.CoreHandlers.register(server);
        }
    }

    @Test
    public void statusOneLeavesTheScreenAlone() throws Exception {
        Activity top = Screens.open("xshop://bx/base/setting");
        CheckServerHelper.checkAsync();
        // The expected result is that nothing happens, so there is no condition to wait on; a
        // fixed sleep gives the background check time to finish.
        Thread.sleep(1500);
        TestServer.await(() -> true);
        assertNull(Screens.next(top));
    }
}
