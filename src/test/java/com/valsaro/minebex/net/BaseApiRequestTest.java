/*
 * Sends API requests through ApiBlockManager to a stub gateway and checks how each reply reaches
 * the listener or the screen. The stub is started once for the class, with extra methods that fail
 * with codes 100, 301 and 7 or answer HTTP 503. Each request carries a Recorder that stores the
 * data, the error and whether onComplete ran. Tests wait on those fields or on a dialog appearing.
 * Codes 2 and 100 log the user out, show a login dialog and never complete the listener, while 301
 * shows the server's dialog and still reports the error.
 */
package com.valsaro.minebex.net;

import android.app.Activity;
import android.app.Dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseApiRequestTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
        // gateway replies with the error codes the app's handlers take
        server.method("test.error.reauth", c -> {
            throw new StubServer.ApiException("100", "reauth");
        });
        // This failed reply is built by hand so that it can carry err_data: the title, content,
        // button texts and target that the app's dialog uses.
        server.method("test.error.dialog", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("success", false);
            r.addProperty("err_code", "301");
            r.addProperty("err_msg", "limited");
            JsonObject data = new JsonObject();
            data.addProperty("title", "活动已结束");
            data.addProperty("content", "去看看别的");
            data.addProperty("confirm_btn_text", "去看看");
            data.addProperty("cancel_btn_text", "取消");
            data.addProperty("target", "xshop://bx/base/setting");
            r.add("err_data", data);
            return r;
        });
        // A 503 with an empty body is an HTTP failure rather than a gateway error code.
        server.method("test.down", c -> new StubServer.Response(503, "text/plain", new byte[0]));
        server.method("test.error.plain", c -> {
            throw new StubServer.ApiException("7", "库存不足");
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reset() {
        Screens.reset();
    }

    /** Sends a request the way screens do and records what its listener got. */
    private static final class Recorder<T> implements RequestListener<T> {
        /**
         * Atomic references and a volatile flag let the test thread read what the listener set on
         * another thread.
         */
        final AtomicReference<T> data = new AtomicReference<>();
        final AtomicReference<Exception> error = new AtomicReference<>();
        volatile boolean completed;

        public void onSuccess(T d) {
            data.set(d);
        }

        public void onError(Exception e) {
            error.set(e);
        }

        public void onComplete() {
            completed = true;
        }
    }

    private static <T> Recorder<T> send(BaseApiRequest<T> request) {
        Recorder<T> recorder = new Recorder<>();
        request.setRequestListener(recorder);
        ApiBlockManager.sendRequest(request);
        return recorder;
    }

    /**
     * Builds a bare request for one of the stub methods above. The empty braces make an anonymous
     * subclass of BaseApiRequest, and only the API method name is set.
     */
    private static BaseApiRequest<Object> call(String method) {
        BaseApiRequest<Object> request = new BaseApiRequest<Object>() {
        };
        request.setApiMethod(method);
        return request;
    }

    @Test
    public void gatewayRequestDeliversItsModel() {
        TestServer.login();
        Recorder<MinebexUserInfo> r = send(new GetUserInfoRequest());
        TestServer.await(() -> r.completed);
        assertNull(r.error.get());
        assertEquals(1001, r.data.get().mUId);
        assertEquals("店主小美", r.data.get().mNick);
        assertEquals(3, r.data.get().mUserTag);
    }

    @Test
    public void code2LogsOutAndAsksToLogInAgain() {
        Activity top = Screens.open("xshop://bx/base/setting");
        TestServer.login();
        // Removing test-session from the stub's session table makes the server reject the
        // logged-in session, which is expected to come back as code 2.
        server.state("home_shop", JsonObject.class).getAsJsonObject("sessions").remove("test-session");
        try {
            Recorder<MinebexUserInfo> r = send(new GetUserInfoRequest());
            // The wait is on the dialog and not on completion, because this path does not call
            // onComplete.
            TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
            assertFalse(UserSession.isLoggedIn());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("为了您的账号安全，请重新登录验证",
                    ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
            assertFalse(r.completed);
            assertTrue(top != null);
        } finally {
            // The server and its state live for the whole class, so the session is put back even
            // when an assertion fails.
            server.state("home_shop", JsonObject.class).getAsJsonObject("sessions").addProperty("test-session", 1001);
        }
    }

    @Test
    public void code100AlsoAsksToLogInAgain() {
        Screens.open("xshop://bx/base/setting");
        TestServer.login();
        Recorder<Object> r = send(call("test.error.reauth"));
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(UserSession.isLoggedIn());
        assertFalse(r.completed);
    }

    @Test
    public void code301ShowsTheServersDialogAndStillReportsTheError() {
        Activity top = Screens.open("xshop://bx/base/setting");
        Recorder<Object> r = send(call("test.error.dialog"));
        TestServer.await(() -> r.completed);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("活动已结束", ((MaterialDialog) dialog).getTitleView().getText().toString());
        assertEquals("301", ((ApiError) r.error.get()).err_code);
        ((MaterialDialog) dialog).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // The positive button opens the err_data target from the top screen.
        assertEquals("com.valsaro.minebex.activity.SettingActivity",
                Screens.next(top).getComponent().getClassName());
    }

    @Test
    public void otherErrorCodesGoToTheListener() {
        Recorder<Object> r = send(call("test.error.plain"));
        TestServer.await(() -> r.completed);
        assertNull(r.data.get());
        assertEquals("7", ((ApiError) r.error.get()).err_code);
    }

    @Test
    public void theProxysAddressGetsNoRouteIpAsTheDnsCacheSkipsIt() {
        Recorder<Object> r = send(call("test.error.plain"));
        TestServer.await(() -> r.completed);
        // The stub listens on the loopback address, and after a request through it no route IP may
        // be stored for that address.
        assertNull(RouteUtils.getRouteIp("127.0.0.1"));
    }

    @Test
    public void failedHttpReplyReportsAnError() {
        Recorder<Object> r = send(call("test.down"));
        TestServer.await(() -> r.completed);
        // Only a non-null error is required here; its type is not checked.
        assertTrue(r.error.get() != null);
    }
}
