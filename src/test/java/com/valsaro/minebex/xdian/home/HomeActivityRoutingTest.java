/*
 * Builds HomeActivity from the launcher intent with different extras or data and checks where it
 * routes. A data URI opens its route over the home tab, the logout flag opens login and closes
 * home, and sub_target is opened as a route. On a running screen, a router_target in a new intent
 * switches tabs. Screens.next(home) reads the activity's own started intents first, then the
 * application's.
 */
package com.valsaro.minebex.xdian.home;

import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.activity.SettingActivity;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityRoutingTest {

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

    private static Intent launch() {
        // The intent the launcher would send, so HomeActivity is built as on a normal app start.
        return Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
    }

    @Test
    public void dataUriOpensItsRouteOverTheHomeTab() {
        // The xshopapp scheme in the intent data still leads to the settings screen.
        Intent intent = launch().setData(Uri.parse("xshopapp://bx/base/setting"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(SettingActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        assertTrue(home.findViewById(R.id.tab_home).isSelected());
        assertFalse(home.isFinishing());
    }

    @Test
    public void logoutFlagOpensLoginAndClosesHome() {
        Intent intent = launch().putExtra("logout", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Matched by name suffix because the login class is not referenced here.
        assertTrue(Screens.next(home).getComponent().getClassName().endsWith(".LoginActivity"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void subTargetIsOpenedLikeAnAd() {
        Intent intent = launch().putExtra("sub_target", "xshop://bx/base/setting");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(SettingActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    @Test
    public void routerTargetOfANewIntentSwitchesTheTab() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch()).setup();
        HomeActivity home = controller.get();
        // A plain launch starts no other screen.
        assertNull(Screens.next(home));
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("router_target", "bx/vip/home"));
        // bx/vip/home selects tab index 2, and the selected state moves from home to VIP.
        assertEquals(2, home.currentTab);
        assertTrue(home.findViewById(R.id.tab_vip).isSelected());
        assertFalse(home.findViewById(R.id.tab_home).isSelected());
        // a target that is no tab falls back to the first tab
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("router_target", "bx/none"));
        assertEquals(0, home.currentTab);
    }
}
