/*
 * Opens the mini-program route with an id and an encoded page path, and checks that it starts
 * WXMiniprogramEntryActivity, which has already finished by the end of setup. A stub server runs
 * for the class, and Screens.reset clears shared state before the test.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;

import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXMiniprogramEntryActivityTest {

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

    @Test
    public void miniProgramRouteHandsTheRequestToWeChatAndCloses() {
        // The path is percent-encoded, so pages/shop/index travels as one query value.
        Activity entry = Screens.open("xshop://bx/base/miniprogram?miniprogramid=gh_stub_mini&miniprogrampath=pages%2Fshop%2Findex");
        assertTrue(entry instanceof WXMiniprogramEntryActivity);
        assertTrue(entry.isFinishing());
    }
}
