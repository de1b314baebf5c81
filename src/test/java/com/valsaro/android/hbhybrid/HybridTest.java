/*
 * Opens the web screen through the router and drives its JS bridge through the interface
 * registered on the WebView as WebViewJavascriptBridge. openWebScreen finds the started activity's
 * class by name and builds it. send passes a JSON message to the bridge, runs the main looper, and
 * returns the last script the WebView evaluated.
 */
package com.valsaro.android.hbhybrid;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screen's JS bridge: HybridAction<Target> loaded by name, its answer evaluated in the page. */
@RunWith(RobolectricTestRunner.class)
public class HybridTest {

    private static StubServer server;
    private Activity activity;
    private WebView webView;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openWebScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The page URL is percent-encoded inside the route's url parameter.
        assertTrue(HBRouter.open(app, "xshop://bx/base/webview?url=http%3A%2F%2Fm.stub%2Fpage"));
        Intent started = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(WebViewActivity(started), started).setup().get();
        webView = ((HBWebView) activity.findViewById(R.id.activity_webview)).getRefreshableView();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> WebViewActivity(Intent started) {
        try {
            return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private String send(String message) {
        ShadowWebView shadow = shadowOf(webView);
        HybridBridge bridge = (HybridBridge) shadow.getJavascriptInterface("WebViewJavascriptBridge");
        bridge.sendMessage(message);
        // Idling the main looper runs the work the bridge posted there before the evaluated script
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.getLastEvaluatedJavascript();
    }

    @Test
    public void actionIsLoadedByNameAndAnswersTheCallback() {
        // The copy action reads its text from data.data. The assertion below shows that the
        // padding spaces are trimmed before the text reaches the clipboard.
        String js = send("{\"id\":7,\"target\":\"copy\",\"data\":{\"data\":\" 店铺链接 \"}}");
        // A success answers with the message id, a null error and true.
        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(7, null, true)", js);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("店铺链接", clip.getText().toString());
    }

    @Test
    public void missingParameterAnswersAnInvalidParamError() {
        // Without data, the answer carries an error object whose code is 2.
        String js = send("{\"id\":8,\"target\":\"copy\"}");
        assertTrue(js, js.startsWith("javascript:WebViewJavascriptBridge.actionDidFinish(8, {"));
        assertTrue(js, js.contains("\"code\":2"));
    }

    @Test
    public void unknownTargetIsNotAnswered() {
        assertNull(HybridBridge.findActionClass("noSuchAction"));
        // There is no action class for the target, so no script is evaluated and the last
        // evaluated script stays null.
        assertNull(send("{\"id\":9,\"target\":\"noSuchAction\"}"));
    }
}
