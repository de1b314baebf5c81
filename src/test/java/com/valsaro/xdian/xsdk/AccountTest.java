/*
 * Checks three things. Fetching user info after login fills BxAccount's user and shop and stores
 * them in preferences. A forced logout clears them. AdRouter starts a route target's activity and
 * nothing for an empty target.
 */
package com.valsaro.xdian.xsdk;

import android.app.Application;

import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.activity.SettingActivity;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxUserInfo;
import com.valsaro.xdian.xsdk.util.AdRouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The shop keeper's account kept in preferences, logout clearing it, and AdRouter's routing. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The user info answer, or the error. */
    private static Object fetch() {
        // An AtomicReference carries the callback's answer to the polling wait. Success stores the
        // user info, error stores the exception, and onComplete adds nothing. A null success value
        // leaves the reference empty, so the wait would not end on it.
        AtomicReference<Object> answer = new AtomicReference<>();
        BxAccount.fetchUserInfo(new RequestListener<BxUserInfo>() {
            @Override
            public void onSuccess(BxUserInfo data) {
                answer.set(data);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
                answer.set(e);
            }
        });
        TestServer.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void userAndShopAreKeptUntilLogout() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login();
        // The answer is not checked; the test checks what the fetch left in BxAccount and
        // preferences.
        fetch();
        assertEquals("店主小美", BxAccount.getCurrentUser().nick);
        assertEquals("S001", BxAccount.getShopCode());
        assertEquals("小店", BxAccount.getCurrentShop().name);
        assertFalse(PreferenceUtils.getString(app, "pref_key_xshop_shopinfo").isEmpty());

        UserSession.forceLogout();
        // After logout, getCurrentUser still returns an object, but with its nick cleared.
        assertNull(BxAccount.getCurrentUser().nick);
        assertNull(BxAccount.getShopCode());
        assertEquals("", PreferenceUtils.getString(app, "pref_key_xshop_userinfo"));
    }

    @Test
    public void adTargetsOpenTheirRouteAndAnEmptyOneNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AdRouter.openTarget("xshop://bx/base/setting", app);
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AdRouter.openTarget("", app);
        // getNextStartedActivity removes what it returns from the queue, so null means the empty
        // target started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
