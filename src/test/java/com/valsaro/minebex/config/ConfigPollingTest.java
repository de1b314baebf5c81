/*
 * Checks that ConfigManager's config poll stores the fetched config and its ETag in
 * SharedPreferences. The stored ETag is sent on the next poll, a 304 keeps what is stored, and a
 * changed ETag replaces it. Changes are made by editing the JsonObject that the StubServer keeps
 * for core_app, or by replacing the handler of the minebex.app.config.get method. polls() counts
 * calls of that method, so a test can tell that a poll really happened even when nothing stored
 * changes.
 */
package com.valsaro.minebex.config;

import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.SharedPrefsHelper;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigPollingTest {

    /**
     * The SharedPreferences file where the poll keeps its ETag under the key Minebex-Etag.
     */
    private static final String PREFS = "com.valsaro.minebex.config.HBConfigManager.config";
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

    private static String etag() {
        return SharedPrefsHelper.getString(Screens.app(), PREFS, "Minebex-Etag");
    }

    private static int polls() {
        // The server's count of minebex.app.config.get calls; it goes up even when the answer is a
        // 304 or an error.
        return server.callCount("minebex.app.config.get");
    }

    @Test
    public void pollStoresTheConfigAndItsEtagThenAnUnchangedConfigCostsA304() {
        // the start sequence schedules the poll; it runs as soon as the main thread is free
        ConfigManager.getInstance().startConfigTask();
        // the poll stores the ETag a moment before it marks the config updated
        TestServer.await(() -> "cfg-1".equals(etag()) && ConfigManager.getInstance().isConfigUpdated());
        assertEquals("http://status.cdn.example/app/status.json?from=config",
                HBConfigManager.getInstance().getCheckServerUrl());
        assertTrue(ConfigManager.getInstance().isConfigUpdated());

        // unchanged on the server: the stored ETag is sent and the 304 keeps the config
        int before = polls();
        ConfigManager.getInstance().startConfigTask();
        // Nothing stored changes on a 304, so the test waits for the call count to rise, not for a
        // value.
        TestServer.await(() -> polls() > before);
        TestServer.await(() -> true);
        assertEquals("cfg-1", etag());
        assertEquals("http://status.cdn.example/app/status.json?from=config",
                HBConfigManager.getInstance().getCheckServerUrl());

        // changed on the server: the next poll takes the new config and ETag
        JsonObject config = server.state("core_app", JsonObject.class).getAsJsonObject("config");
        config.addProperty("etag", "cfg-2");
        config.getAsJsonObject("app_system_config").addProperty("check_server_url", "http://status.cdn.example/app/status.json?v=2");
        ConfigManager.getInstance().startConfigTask();
        TestServer.await(() -> "cfg-2".equals(etag()));
        assertEquals("http://status.cdn.example/app/status.json?v=2", HBConfigManager.getInstance().getCheckServerUrl());
    }
    @Test
    public void aFailedPollKeepsTheConfigAndEtagItHad() {
        JsonObject config = server.state("core_app", JsonObject.class).getAsJsonObject("config");
        // Read from the server and not written out, because the first test leaves the ETag at
        // cfg-2 and the order of tests is not fixed.
        String etag = config.get("etag").getAsString();
        String url = config.getAsJsonObject("app_system_config").get("check_server_url").getAsString();
        ConfigManager.getInstance().startConfigTask();
        TestServer.await(() -> etag.equals(etag()));
        // From now on every config call gets a 503 with an empty body.
        server.method("minebex.app.config.get", c -> new StubServer.Response(503, "text/plain", new byte[0]));
        try {
            int before = polls();
            ConfigManager.getInstance().startConfigTask();
            TestServer.await(() -> polls() > before);
            TestServer.await(() -> true);
            assertEquals(etag, etag());
            assertEquals(url, HBConfigManager.getInstance().getCheckServerUrl());
        } finally {
            // Registers the normal handlers again, so other tests on this server don't keep
            // getting 503s.
            com.valsaro.stubserver.CoreHandlers.register(server);
        }
    }
}
