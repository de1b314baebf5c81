/*
 * Opens the tab container screen through its route and checks the bottom bar and web pages built
 * from the tab config that the stub returns for the method parameter. Tests wait for the bar to
 * fill, then read which tab is selected and the url argument of the visible BaseWebFragment. Other
 * tests cover four more cases: the index fallback, a page destroyed while tab images load building
 * no tabs, a tab page's mixed content setting, and a missing method or failing config call
 * finishing the screen.
 */
package com.valsaro.minebex.tab;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.fragment.BaseWebFragment;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeexAndWebTabActivityTest {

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
     * Returns the url argument of the first visible BaseWebFragment, or null when none is visible
     * yet.
     */
    private static String shownUrl(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseWebFragment && f.isVisible()) return f.getArguments().getString("url");
        }
        return null;
    }

    @Test
    public void tabsComeFromTheServerAndEachShowsItsPage() {
        // index is zero-based, so 1 selects the second of the two tabs the stub returns and the
        // help page shows first.
        Activity tabs = Screens.open("xshop://bb/base/tab_container?method=minebex.tab.config.get&index=1");
        ViewGroup bar = (ViewGroup) tabs.findViewById(R.id.ll_bottom_all);
        // Tabs appear only after the config reply arrives, so the test polls for both.
        TestServer.await(() -> bar.getChildCount() == 2);
        assertEquals("活动", ((TextView) bar.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("帮助", ((TextView) bar.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(bar.getChildAt(1).isSelected());
        assertEquals("http://m.stub/help/tab2", shownUrl((FragmentActivity) tabs));

        bar.getChildAt(0).performClick();
        // The fragment switch completes later, so the test polls for the first tab's URL.
        TestServer.await(() -> "http://m.stub/act/tab1".equals(shownUrl((FragmentActivity) tabs)));
        assertTrue(bar.getChildAt(0).isSelected());
        assertFalse(bar.getChildAt(1).isSelected());
    }

    @Test
    public void anIndexPastTheTabsOpensTheFirstTab() {
        // Index 2 is past the last tab (0 and 1), so the first tab is chosen instead.
        Activity tabs = Screens.open("xshop://bb/base/tab_container?method=minebex.tab.config.get&index=2");
        ViewGroup bar = (ViewGroup) tabs.findViewById(R.id.ll_bottom_all);
        TestServer.await(() -> bar.getChildCount() == 2);
        assertTrue(bar.getChildAt(0).isSelected());
        assertEquals("http://m.stub/act/tab1", shownUrl((FragmentActivity) tabs));
    }

    @Test
    public void leavingWhileTheTabImagesLoadBuildsNoTabs() {
        // AsyncTasks go to a paused executor, so the tab image loads wait until the test runs
        // them.
        PausedExecutorService imageLoads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(imageLoads);
        assertTrue(HBRouter.open(Screens.app(), "xshop://bb/base/tab_container?method=minebex.tab.config.get&index=1"));
        ActivityController<WeexAndWebTabActivity> page = Robolectric.buildActivity(WeexAndWebTabActivity.class, Screens.next()).setup();
        // Queued image loads show that the config reply has arrived and the screen has started
        // building tabs.
        TestServer.await(imageLoads::hasQueuedTasks);
        imageLoads.runAll();
        // The page is destroyed before the main looper is idled, so the load results reach a
        // destroyed page, which must then add no tab views.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) page.get().findViewById(R.id.ll_bottom_all)).getChildCount());
    }

    @Test
    public void aTabPageLoadsNoPlainSubresources() {
        FragmentActivity tabs = (FragmentActivity) Screens.open("xshop://bb/base/tab_container?method=minebex.tab.config.get&index=1");
        ViewGroup bar = (ViewGroup) tabs.findViewById(R.id.ll_bottom_all);
        TestServer.await(() -> bar.getChildCount() == 2);
        assertEquals("http://m.stub/help/tab2", shownUrl(tabs));
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseWebFragment && f.isVisible()) {
                // The visible fragment's root view is the WebView, and it must block plain http
                // content.
                assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) f.getView()).getSettings().getMixedContentMode());
            }
        }
    }

    @Test
    public void withoutAMethodThePageCloses() {
        Activity tabs = Screens.open("xshop://bb/base/tab_container");
        assertTrue(tabs.isFinishing());
        // A route with no method shows this toast and finishes at once.
        assertEquals("页面配置异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailingConfigCallClosesThePage() {
        Activity tabs = Screens.open("xshop://bb/base/tab_container?method=minebex.tab.none");
        // An unknown method makes the config call fail; the screen finishes once that reply comes.
        TestServer.await(tabs::isFinishing);
    }
}
