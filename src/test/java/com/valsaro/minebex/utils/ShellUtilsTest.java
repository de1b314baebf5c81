/*
 * Checks that ShellUtils.executeCommand returns every output line of a command whose output is
 * larger than a pipe buffer holds.
 */
package com.valsaro.minebex.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShellUtilsTest {

    @Test
    public void aCommandPrintingMoreThanAPipeHoldsReturnsAllItsLines() throws Exception {
        // The call runs on a daemon thread with a 30 second limit, so a hang fails the test
        // instead of blocking it forever.
        FutureTask<List<String>> run = new FutureTask<>(() -> ShellUtils.executeCommand("seq 1 20000"));
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
        List<String> lines = run.get(30, TimeUnit.SECONDS);
        assertEquals(20000, lines.size());
        assertEquals("20000", lines.get(19999));
    }
}
