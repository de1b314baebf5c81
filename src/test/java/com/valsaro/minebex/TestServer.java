package com.valsaro.minebex;

import android.os.Looper;

import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on a free port and points the app's HTTP traffic at it. */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer start() {
        unsample();
        try {
            StubServer server = new StubServer(Paths.get("stubs/server/data")).start(0);
            server.useAsProxy();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A sampled page session (creation time divisible by 10) makes FrameRateMonitor post itself on
     * every frame; Robolectric runs those frames at once, so the first screen never settles. Tests
     * and the start run unsampled.
     */
    private static void unsample() {
        try {
            Field sampled = PageSessionManager.class.getDeclaredField("sampled");
            sampled.setAccessible(true);
            sampled.setBoolean(PageSessionManager.getInstance(), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a session the way AccountHelper.saveSession does, for routes that need a login. */
    public static void login() {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "minebex_pref_session", "test-session");
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
