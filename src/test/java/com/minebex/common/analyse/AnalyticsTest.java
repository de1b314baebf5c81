/*
 * Robolectric tests for event tracking. trackEvent stores each event as a row in the event table,
 * which stored reads with a count query and storedAll reads through EventStore. Each tracked event
 * also starts an upload as an AsyncTask. Those tasks are held on a paused executor installed
 * before every test and run only when the test calls runAll. The main looper is then idled so
 * their results are delivered.
 */
package com.minebex.common.analyse;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.valsaro.minebex.TestServer;
import com.valsaro.stubserver.LibraryHandlers;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Uploads (AsyncTasks) wait here until the test runs them: each tracked event starts one at once. */
    private PausedExecutorService uploads;

    @Before
    public void holdUploads() {
        // A new executor for each test, so tasks left over from an earlier test never run here.
        uploads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(uploads);
    }

    /**
     * Counts rows of one event type whose kv text contains kvPart anywhere, using LIKE with % on
     * both sides. COUNT always gives one row, so moveToFirst needs no check, and
     * try-with-resources closes the cursor.
     */
    private static int stored(String eventType, String kvPart) {
        SQLiteDatabase db = DatabaseHelper.get(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT COUNT(0) FROM event WHERE eventType = ? AND kv LIKE ?",
                new String[]{eventType, "%" + kvPart + "%"})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static int storedAll() {
        return new EventStore(RuntimeEnvironment.getApplication()).count();
    }

    @Test
    public void trackedEventIsStoredAndAFlushKeepsTheBatchItCannotEncrypt() {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "buy_now");
        Analytics.getTracker().trackEvent("event_click", params);
        TestServer.await(() -> stored("event_click", "buy_now") == 1);

        // The upload counter is read before the flush; an equal value afterwards shows that
        // nothing reached the stub server.
        int batches = LibraryHandlers.ANALYTICS_BATCHES.get();
        Analytics.getInstance().flush();
        // The DES key is a hidden native value: the encrypted body comes out empty, which the
        // manager treats as a failed upload without posting it, so the batch stays in the store.
        TestServer.await(() -> uploads.runAll() > 0);
        // Lets the results posted back to the main thread run before the store is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The one tracked event is still stored after the failed flush.
        assertEquals(1, storedAll());
        assertEquals(batches, LibraryHandlers.ANALYTICS_BATCHES.get());
    }

    @Test
    public void eventWithoutNameIsDropped() {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "nameless_check");
        Analytics.getTracker().trackEvent("", params);
        // tracking runs in posting order: once the named event is stored, the nameless one was handled
        Analytics.getTracker().trackEvent("event_click", params);
        TestServer.await(() -> stored("event_click", "nameless_check") == 1);
        // An empty event type leaves no row.
        assertEquals(0, stored("", "nameless_check"));
    }
}
