/*
 * Checks when EventLogger's events reach the log collector on the test server by counting uploads
 * in LibraryHandlers.LOG_BATCHES. Each test reads the counter before logging and waits for it to
 * grow, so uploads from earlier tests do not affect the result.
 */
package com.minebex.log;

import com.minebex.android.reporter.ReportManager;
import com.valsaro.minebex.TestServer;
import com.valsaro.stubserver.LibraryHandlers;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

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
    public void errorEventIsReportedAndUploadedAtOnce() {
        assertTrue(EventLogger.isEnabled());
        int batches = LibraryHandlers.LOG_BATCHES.get();
        EventLogger.with("Pay").error("pay failed");
        TestServer.await(() -> LibraryHandlers.LOG_BATCHES.get() > batches);
    }

    @Test
    public void infoEventsAreSentOnceABatchIsFull() {
        // Flushes whatever earlier tests left pending, so only the 20 events below count toward
        // the batch.
        ReportManager.getInstance().flush();
        int batches = LibraryHandlers.LOG_BATCHES.get();
        for (int i = 0; i < 20; i++) {
            EventLogger.with("Cart").info("added " + i);
        }
        TestServer.await(() -> LibraryHandlers.LOG_BATCHES.get() > batches);
    }

    @Test
    public void batchThatFailedIsSentAgainWithTheNextOne() {
        // With the server down, the first error upload fails. The 1.5 s wait gives that attempt
        // time to run before the server comes back.
        server.stop();
        EventLogger.with("Pay").error("collector away");
        long until = System.currentTimeMillis() + 1500;
        TestServer.await(() -> System.currentTimeMillis() > until);
        server = TestServer.start();
        int batches = LibraryHandlers.LOG_BATCHES.get();
        EventLogger.with("Pay").error("collector back");
        // Expects at least two new batches: the one that failed is sent again along with the new
        // error.
        TestServer.await(() -> LibraryHandlers.LOG_BATCHES.get() >= batches + 2);
    }
}
