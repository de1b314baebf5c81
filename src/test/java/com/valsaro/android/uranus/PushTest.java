/*
 * Checks push set-up against a StubServer shared by the whole class. At app start the active
 * channel must be Uranus.CHANNEL_XINGE, with its token kept in the "xg_stub" preferences and
 * uploaded into the server's sdk_services state. A message broadcast is expected to end with an
 * alarm being scheduled. Both tests depend on start-up work done by the Application that
 * Robolectric makes for each test.
 */
package com.valsaro.android.uranus;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushManager;
import com.valsaro.minebex.TestServer;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // TestServer.start clears cached process state and routes the app's HTTP traffic through
        // this server before any test runs.
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void channelFourStartsAtAppStartAndItsTokenIsUploaded() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Uranus.CHANNEL_XINGE, Uranus.getActiveChannel());
        String token = app.getSharedPreferences("xg_stub", Context.MODE_PRIVATE).getString("token", null);
        assertNotNull(token);
        // tokens is the server's live state array, and the await re-reads its text on each pass,
        // so it sees an upload made on another thread.
        JsonArray tokens = server.state("sdk_services", JsonObject.class).getAsJsonArray("push_tokens");
        TestServer.await(() -> tokens.toString().contains(token));
        // Takes the last entry, so the newest upload is expected to be appended at the end.
        JsonObject stored = tokens.get(tokens.size() - 1).getAsJsonObject();
        assertEquals("xinge_new", stored.get("push_src").getAsString());
        assertEquals(token, stored.get("token").getAsString());
    }

    @Test
    public void aPushedMessageReachesTheHandlerWhichSchedulesItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        app.sendBroadcast(XGPushManager.newMessageIntent(app, "t", "c",
                "{\"type\":1,\"silent\":0,\"title\":\"新订单\",\"target\":\"xshop://bx/trade/order_list\"}"));
        // The only outcome checked is that some alarm gets scheduled; its time and content are not
        // examined.
        TestServer.await(() -> shadowOf(alarms).getNextScheduledAlarm() != null);
    }
}
