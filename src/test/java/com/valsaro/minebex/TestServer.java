/*
 * start builds a StubServer from stubs/server/data on a free port and makes it the app's HTTP
 * proxy. reset and betweenTests put back the static state that the app's singletons keep across
 * tests in the one JVM, and Reset calls both before each test's Application is made. reseed, login
 * and await help tests set server state, fake a session and wait for asynchronous results. Every
 * state change goes through get and set, which reach private fields by name, so a renamed field
 * makes every test fail at set-up with IllegalStateException.
 */
package com.valsaro.minebex;

import android.os.AsyncTask;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.minebex.android.reporter.ReportManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.core.ExecutorManager;
import com.valsaro.minebex.fusing.FusingManager;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SharedPrefsHelper;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.xsdk.account.BxAccount;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on a free port and points the app's HTTP traffic at it. */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer start() {
        // Clears cached preferences and sessions before the class's first test; Reset clears them
        // again before each test.
        reset();
        try {
            // Port 0 lets the operating system pick a free port.
            StubServer server = new StubServer(Paths.get("stubs/server/data")).start(0);
            // From here on, app HTTP goes through this server until the class's stop.
            server.useAsProxy();
            return server;
        } catch (IOException e) {
            // Wraps the checked exception, so a failed start fails the class's @BeforeClass.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Robolectric calls this (in the test's sandbox) before every test of every class
     * (META-INF/services), before the test's new Application is created.
     */
    public static final class Reset implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            // reset runs before betweenTests, and both run before the new Application exists.
            reset();
            betweenTests();
        }
    }

    /**
     * Puts back the process-wide state one test leaves to the next (all classes share one JVM and
     * statics, but each test gets a new Application with empty preferences). A sampled page
     * session (creation time divisible by 10) makes FrameRateMonitor post itself on every frame;
     * Robolectric runs frames at once, so the screen never settles: tests run unsampled.
     * ButterKnife's click debouncer re-enables clicks from a posted runnable that a test ending
     * right after a click never runs. PreferenceUtils, SharedPrefsHelper, UserSession and BxAccount
     * cache the preferences, session, user and shop of an earlier test: logged out, read afresh.
     */
    public static void reset() {
        // A null target writes a static field. PageSessionManager's flag is an instance field, so
        // its singleton is passed.
        try {
            set(PreferenceUtils.class, "preferences", null, null);
            set(SharedPrefsHelper.class, "prefsCache", null, new HashMap<>());
            set(UserSession.class, "sessionValid", null, false);
            set(UserSession.class, "sessionToken", null, "");
            set(UserSession.class, "currentUser", null, null);
            set(UserSession.class, "loggingOut", null, false);
            set(BxAccount.class, "currentUser", null, null);
            set(BxAccount.class, "currentShop", null, null);
            set(PageSessionManager.class, "sampled", PageSessionManager.getInstance(), false);
            set(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", null, true);
            // the saved alarms live in the preferences of the test's own Application
            set(com.valsaro.minebex.utils.alarmmannager.alarm.RestartAlarmStore.class, "prefs", null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field aborts set-up rather than letting the test run on stale state.
            throw new IllegalStateException(e);
        }
    }

    /**
     * What only the start of a test may clear, before its Application exists (Reset): screens and
     * fragments of earlier tests stay subscribed to the default EventBus and would reload (and
     * store a shop) on this test's events, so all subscribers but singletons are dropped.
     */
    private static void betweenTests() {
        try {
            // each Application installs the crash handler singleton over the default handler, which
            // from the second test on is that singleton (a crash is then passed on to itself without
            // end, counted by the crash breaker each time): back to the handler before any
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            // Follows each handler's defaultHandler field while the handler's class is a
            // com.valsaro.minebex.utils.*CrashHandler. It stops at the first handler of another
            // kind.
            while (handler != null && handler.getClass().getName().startsWith("com.valsaro.minebex.utils.")
                    && handler.getClass().getName().endsWith("CrashHandler")) {
                Object before = get(handler.getClass(), "defaultHandler", handler);
                // A handler whose defaultHandler is itself would loop forever; it maps to null,
                // meaning no default handler.
                handler = before == handler ? null : (Thread.UncaughtExceptionHandler) before;
            }
            Thread.setDefaultUncaughtExceptionHandler(handler);
            // the crash breaker's state is a process start's: not started, no crash seen
            set(FusingManager.class, "initialized", null, false);
            set(FusingManager.class, "overSafeTime", null, false);
            set(FusingManager.class, "fusingTriggered", null, false);
            set(FusingManager.class, "fusingValue", null, 0);
            // uploads the earlier test queued are dropped with its executor
            ReportManager reports = ReportManager.getInstance();
            ((ExecutorService) get(ReportManager.class, "executor", reports)).shutdownNow();
            set(ReportManager.class, "executor", reports, Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "ReportManager");
                t.setDaemon(true);
                return t;
            }));
            ((List<?>) get(ReportManager.class, "pending", reports)).clear();
            ((List<?>) get(ReportManager.class, "failed", reports)).clear();
            // each Application adds its request logger to the client's static listeners (a process
            // adds one): the earlier tests' are dropped, and the calls of their client cancelled
            ((List<?>) get(NetClient.class, "listeners", null)).clear();
            OkHttpClient client = (OkHttpClient) get(NetClient.class, "client", null);
            // The client is null if no test has built it yet. cancelAll stops both queued and
            // running calls.
            if (client != null) client.dispatcher().cancelAll();
            // the shared pool runs the earlier test's push-token uploads and ad loads
            ExecutorManager.getExecutor().shutdownNow();
            set(ExecutorManager.class, "executor", ExecutorManager.getInstance(), Executors.newCachedThreadPool());
            // AsyncTask.execute runs all tasks one after another on one executor: an earlier test's
            // (a config poll, or one waiting for preferences its test's end dropped) holds up the
            // later ones; each test gets its own, and the earlier one is stopped
            Object tasks = get(AsyncTask.class, "sDefaultExecutor", null);
            // Only an ExecutorService can be shut down. From the second test on, the field holds
            // the one set just below.
            if (tasks instanceof ExecutorService) ((ExecutorService) tasks).shutdownNow();
            set(AsyncTask.class, "sDefaultExecutor", null, Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "AsyncTask");
                t.setDaemon(true);
                return t;
            }));
            // Glide keeps the first test's context, memory cache and a pause (a scroll) for good
            Object glide = get(Glide.class, "glide", null);
            // The Glide field is null when no test has used Glide. Clearing it makes the next use
            // build a new instance with this test's context.
            if (glide != null) {
                ((ExecutorService) get(Glide.class, "executor", glide)).shutdownNow();
                set(Glide.class, "glide", null, null);
            }
            EventBus bus = (EventBus) get(EventBus.class, "defaultInstance", null);
            // Returning here skips the sticky and subscriber cleanup, since no bus exists to
            // clean.
            if (bus == null) return; // not made yet (it needs the main looper)
            bus.removeAllStickyEvents();
            // Iterates over a copy of the keys because unregister removes entries from the map
            // during the loop.
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) get(EventBus.class, "typesBySubscriber", bus)).keySet())) {
                if (!singleton(subscriber)) bus.unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads a declared field of exactly type, not of its superclasses; a null target reads a
     * static.
     */
    private static Object get(Class<?> type, String name, Object target) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Writes a declared field of exactly type; a null target writes a static.
     */
    private static void set(Class<?> type, String name, Object target, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Held by a static field of its own class (TaskScheduler, UserTagManager). */
    private static boolean singleton(Object o) throws IllegalAccessException {
        // Scans only the object's own class's static fields whose type can hold it. The object
        // counts as a singleton only if such a field holds this very object.
        for (Field f : o.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType().isInstance(o)) {
                f.setAccessible(true);
                if (f.get(null) == o) return true;
            }
        }
        // Not held by its own class, so the caller unregisters it from the bus.
        return false;
    }

    /** Puts a part's state back to its seed (the server lives for a whole class; tests change it). */
    public static void reseed(StubServer server, String name) {
        // Writes into the live state object. Each top-level key of the seed replaces the state's
        // value, while keys that only tests added remain.
        JsonObject state = server.state(name, JsonObject.class);
        for (Map.Entry<String, JsonElement> e : server.seed(name).getAsJsonObject().entrySet()) {
            state.add(e.getKey(), e.getValue());
        }
    }

    /** Stores a session the way AccountHelper.saveSession does, for routes that need a login. */
    public static void login() {
        // Uses the same preference key AccountHelper.saveSession uses; reset clears the cached
        // preferences before the next test.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "minebex_pref_session", "test-session");
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads; 60 s for a loaded machine). */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because background threads run in real
        // time.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // Runs tasks that other threads posted to the main looper, so their results are
            // applied before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // The 20 ms pause gives background threads time to progress between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Restores the interrupt flag and leaves the loop; the final assertion still
                // checks the condition once.
                break;
            }
        }
        // One last check after the deadline. If it is false, the test fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
