/*
 * Tests FusingManager's crash counter, which is kept in SharedPreferences under fusing_value_key.
 * handleCrash raises the counter and starts FusingService only when it reaches 2. init reads the
 * counter, and at 2 starts the service at once and sets the counter back to 0.
 */
package com.valsaro.minebex.fusing;

import android.content.Intent;

import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FusingManagerTest {

    private static final String PREFS = "com.valsaro.minebex.fusing.fusing_flag";

    @Before
    public void reset() {
        Screens.reset();
    }

    private static int value() {
        // A missing key reads as 0, so a fresh run starts with the counter at zero.
        return SharedPrefsHelper.getInt(Screens.app(), PREFS, "fusing_value_key", 0);
    }

    private static Intent nextService() {
        // Takes the next service that the application started, or null if none was started.
        return shadowOf(Screens.app()).getNextStartedService();
    }

    @Test
    public void aSecondEarlyCrashAfterARestartStartsTheCacheReset() {
        FusingManager.handleCrash(Screens.app());
        assertEquals(1, value());
        // One early crash raises the counter to 1 but does not start the reset yet.
        assertNull(nextService());
        // the crash ended the process: the next start reads the counter, then crashes early again
        FusingManager.init(Screens.app());
        FusingManager.handleCrash(Screens.app());
        assertEquals(2, value());
        assertEquals(FusingService.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void aStartAfterTwoEarlyCrashesResetsAtOnceAndZeroesTheCounter() {
        // Writes 2 straight into the counter, as if two early crashes had already happened before
        // this start.
        SharedPrefsHelper.putInt(Screens.app(), PREFS, "fusing_value_key", 2);
        FusingManager.init(Screens.app());
        assertEquals(FusingService.class.getName(), nextService().getComponent().getClassName());
        assertEquals(0, value());
    }
}
