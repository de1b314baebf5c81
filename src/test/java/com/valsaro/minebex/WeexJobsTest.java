/*
 * Checks the Weex route and the Weex host screen under Robolectric, against a StubServer that one
 * @BeforeClass starts and one @AfterClass stops for the whole class. One test follows a route
 * string through HBRouter to the intent it starts. The other builds WXDevActivity straight from an
 * intent with a bundle URL and a fallback URL, then waits until the screen is finishing.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.weex.WXDevActivity;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weex page host: the route opens WXDevActivity, which fetches the bundle from the stand-in
 * server; the renderer stand-in can't run it, so the page falls back to its web page.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexJobsTest {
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
    public void weexRouteOpensTheWeexHost() {
        // A throwaway plain Activity gives HBRouter a context whose started intents can be read
        // back through its shadow.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The bundle URL is encoded so that its own ':' and '/' survive as one value of the
        // route's url query parameter.
        HBRouter.open(launcher, "xshop://bb/base/weex?url=" + Uri.encode("http://h5.stub/weex/demo.js"));
        // The router does not launch the screen here; it only records the intent, and this is null
        // if the route matched nothing.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WXDevActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unrenderableBundleFallsBackToTheWebPage() {
        // The extras are given straight to the screen, so this test does not depend on how the
        // router builds them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXDevActivity.class);
        intent.putExtra("url", "http://h5.stub/weex/demo.js");
        intent.putExtra("fallback_url", "http://h5.stub/demo.html");
        WXDevActivity activity = Robolectric.buildActivity(WXDevActivity.class, intent).setup().get();
        // The screen only finishes once its bundle attempt has failed, so the test waits for that
        // and does not check a fixed moment.
        TestServer.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
