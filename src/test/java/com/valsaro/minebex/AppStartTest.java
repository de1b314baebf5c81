/*
 * Checks the app's start in Robolectric. The application must be MinebexApplication and published
 * in AppContext, and the bundle router must resolve the home deep link to HomeFragment. The
 * launcher intent must open HomeActivity with five tabs, the home tab selected and a HomeFragment
 * added.
 */
package com.valsaro.minebex;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.home.HomeFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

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
    public void startSequenceRunsAndHomeShowsFiveTabsWithTheHomeFragment() {
        // Robolectric creates the Application named in the manifest, so this also checks that the
        // manifest names MinebexApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MinebexApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppContext.application);
        // the start sequence loaded bundle.json and the router tables
        assertEquals(HomeFragment.class, BundleRouter.resolveFirst("beibeiaction://x/goto_home"));

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent comes from the manifest's launcher entry.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.tab_home, R.id.tab_market, R.id.tab_vip, R.id.tab_team, R.id.tab_mine}) {
            assertNotNull(home.findViewById(id));
        }
        assertTrue(home.findViewById(R.id.tab_home).isSelected());
        // Any added HomeFragment satisfies the check. Other fragments in the manager are ignored.
        boolean homeFragment = false;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            homeFragment |= fragment instanceof HomeFragment && fragment.isAdded();
        }
        assertTrue(homeFragment);
    }
}
