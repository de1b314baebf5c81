/*
 * Checks that HomeActivity requests the message badges when a session exists and makes no badge
 * request without one. The stub server runs once for the class.
 */
package com.valsaro.xdian.xsdk;

import android.content.Intent;

import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.xsdk.badge.BadgeManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The message badges HomeActivity fetches each time it comes to the front. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void openHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() moves the activity through create, start and resume.
        Robolectric.buildActivity(HomeActivity.class, launch).setup();
    }

    @Test
    public void homeFetchesTheBadgesOnResume() {
        TestServer.login();
        openHome();
        // seed: 2 assets messages + 5 trade messages
        TestServer.await(() -> BadgeManager.getTotalBadgeCount() == 7);
    }

    @Test
    public void withoutASessionNoBadgesAreAsked() {
        UserSession.clearSession();
        int before = server.callCount("xshop.push.badge.message.get");
        openHome();
        // The push token update shows that home's startup requests have gone out, so an unchanged
        // badge count is not just a request still pending.
        TestServer.await(() -> server.callCount("minebex.push.token.update") > 0);
        assertEquals(before, server.callCount("xshop.push.badge.message.get"));
    }
}
