/*
 * Checks offline web packs. The test edits the stub server's core_app config to turn on hybrid
 * caching with a new version and etag, runs the config task, and picks the download service's
 * start request out of the services the app started. Robolectric does not run a started service,
 * so the test builds it by hand with that intent. It then waits until a page URL resolves to a
 * cached file and compares the file and the stored version. The app system config is captured
 * before each test and written back afterwards, and the cache is cleared.
 */
package com.valsaro.minebex.module.hybird;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Offline web packages: a new hybrid cache version in the remote config downloads the packs. */
@RunWith(RobolectricTestRunner.class)
public class OfflineWebCacheTest {

    private static StubServer server;
    /**
     * The app system config JSON taken in reset and fed back to HBConfigManager after the test, so
     * the edits below do not carry over.
     */
    private String before;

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
        before = config().getAsJsonObject("app_system_config").toString();
    }

    @After
    public void restore() {
        HBConfigManager.updateConfig(before);
        WebCacheUtils.clearCache();
    }

    private static JsonObject config() {
        // The test adds properties to this object and then expects the config task to fetch them
        // from the stub.
        return server.state("core_app", JsonObject.class).getAsJsonObject("config");
    }

    /** The next start request of the download service, skipping other services. */
    private static Intent loadCacheStart() {
        Intent i;
        // Consumes started-service intents until one targets the download service; the others are
        // dropped, and null means the queue is empty, so await tries again.
        while ((i = shadowOf(Screens.app()).getNextStartedService()) != null) {
            if (LoadCacheServcie.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void aNewCacheVersionDownloadsThePacksAndPagesAreServedFromThem() throws Exception {
        assertNull(WebCacheUtils.getCachedFilePath("http://m.stub/act/1"));
        // A new etag, so the config task treats the served config as changed.
        config().addProperty("etag", "cfg-web");
        config().getAsJsonObject("app_system_config").addProperty("hybrid_cache_enable", 1);
        config().getAsJsonObject("app_system_config").addProperty("hybrid_cache_version", "h1");
        ConfigManager.getInstance().startConfigTask();
        final Intent[] start = new Intent[1];
        TestServer.await(() -> (start[0] = loadCacheStart()) != null);
        // Flags 0 and start id 1 for a single start.
        Robolectric.buildService(LoadCacheServcie.class, start[0]).create().startCommand(0, 1);
        // The query string is ignored in the lookup: the URL with ?from=ad is awaited, and the
        // bare URL below resolves to the same page.
        TestServer.await(() -> WebCacheUtils.getCachedFilePath("http://m.stub/act/1?from=ad") != null);
        String page = new String(Files.readAllBytes(Paths.get(WebCacheUtils.getCachedFilePath("http://m.stub/act/1"))), StandardCharsets.UTF_8);
        assertEquals("<html><body>离线活动页</body></html>", page);
        assertEquals("h1", WebCacheUtils.getRegroupCache().getString("version"));
    }
}
