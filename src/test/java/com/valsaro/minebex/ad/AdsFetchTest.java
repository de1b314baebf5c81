package com.valsaro.minebex.ad;

import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.stubserver.StubServer;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Ads fetch: a screen's start loads all ads over https from the ads API; the user's tag picks them. */
@RunWith(RobolectricTestRunner.class)
public class AdsFetchTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Leaves the manager empty and lastRefreshTime back at 0, so the far-past value set by
        // fresh() does not outlive this class.
        fresh();
        lastRefresh().setLong(null, 0);
        server.stop();
    }

    private static Field lastRefresh() throws Exception {
        Field last = AdsProcessor.class.getDeclaredField("lastRefreshTime");
        last.setAccessible(true);
        return last;
    }

    @Before
    public void reset() throws Exception {
        Screens.reset();
        fresh();
    }

    /**
     * A new manager with nothing in memory, and a screen start that may refresh at once (the
     * host's clock starts near 0, so "never refreshed" must lie further back than 0).
     */
    private static void fresh() throws Exception {
        Field instance = MineBexAdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Halved so that subtracting it from the current time cannot overflow: now -
        // Long.MIN_VALUE wraps negative, while now - Long.MIN_VALUE/2 is about now + 4.6e18, still
        // below Long.MAX_VALUE (about 9.2e18).
        lastRefresh().setLong(null, Long.MIN_VALUE / 2);
    }

    private static List<String> titles(MineBexAdsManager.AdsType type) {
        List<String> titles = new ArrayList<>();
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(type);
        // A type with nothing loaded gives null, which reads as "[]".
        if (ads != null) {
            for (Ads ad : ads) titles.add(ad.title);
        }
        return titles;
    }

    /** Counts the ads-loaded events the manager posts. */
    public static class Loaded {
        volatile int events;

        public void onEvent(AdsEvent event) {
            // Only successful AfterSalesShow loads count, so the wait ends once that type has
            // arrived.
            if (event.success && event.type == MineBexAdsManager.AdsType.AfterSalesShow) events++;
        }
    }

    private static void openAndAwaitAds() {
        Loaded loaded = new Loaded();
        EventBus.getDefault().register(loaded);
        try {
            Screens.open("xshop://bx/base/setting");
            TestServer.await(() -> loaded.events > 0);
        } finally {
            // Unregistered even when the wait fails, so a stale counter stays off the bus for
            // later tests.
            EventBus.getDefault().unregister(loaded);
        }
    }

    @Test
    public void aScreenStartLoadsTheAdsAGuestSees() {
        openAndAwaitAds();
        assertEquals("[售后说明]", titles(MineBexAdsManager.AdsType.AfterSalesShow).toString());
        assertEquals("[轮播一]", titles(MineBexAdsManager.AdsType.Loop).toString());
    }

    @Test
    public void aTaggedUserAlsoGetsTheAdsOfItsTag() {
        TestServer.login();
        // the tag is not known yet: the manager answers 0 and asks the server for it
        assertEquals(0, UserTagManager.getInstance().getUserTag());
        // Default -1 tells "not stored yet" apart from tag 0; the ads must be fetched only after
        // tag 3 is stored, since the tag picks them.
        TestServer.await(() -> PreferenceUtils.getInt(Screens.app(), "user_tag", -1) == 3);
        openAndAwaitAds();
        assertEquals("[轮播一, 会员专享]", titles(MineBexAdsManager.AdsType.Loop).toString());
    }
}
