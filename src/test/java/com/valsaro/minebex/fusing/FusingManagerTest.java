package com.valsaro.minebex.fusing;

import android.content.Intent;

import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FusingManagerTest {

    private static final String PREFS = "com.valsaro.minebex.fusing.fusing_flag";

    /**
     * Each test is a fresh process start: FusingManager's statics outlive the tests of the JVM, and
     * a test that ran the main looper past the 10 s safe window (PlayerFragmentTest) set
     * overSafeTime, after which an early crash no longer counts.
     */
    @Before
    public void reset() throws ReflectiveOperationException {
        Screens.reset();
        for (String name : new String[]{"overSafeTime", "fusingTriggered"}) {
            Field f = FusingManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
        // SharedPrefsHelper caches its preferences for the JVM: the counter and crash times of
        // earlier tests' crashes (background threads reach the handler) would count here
        Field value = FusingManager.class.getDeclaredField("fusingValue");
        value.setAccessible(true);
        value.setInt(null, 0);
        SharedPrefsHelper.putInt(Screens.app(), PREFS, "fusing_value_key", 0);
        SharedPrefsHelper.remove2(Screens.app(), PREFS, "fusing_crash_time");
        // services started before the test (a crash of an earlier test's thread reaches the handler too)
        while (nextService() != null) {
        }
    }

    private static int value() {
        return SharedPrefsHelper.getInt2(Screens.app(), PREFS, "fusing_value_key", 0);
    }

    private static Intent nextService() {
        return shadowOf(Screens.app()).getNextStartedService();
    }

    @Test
    public void aSecondEarlyCrashAfterARestartStartsTheCacheReset() {
        FusingManager.handleCrash(Screens.app());
        assertEquals(1, value());
        assertNull(nextService());
        // the crash ended the process: the next start reads the counter, then crashes early again
        FusingManager.init(Screens.app());
        FusingManager.handleCrash(Screens.app());
        assertEquals(2, value());
        assertEquals(FusingService.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void aStartAfterTwoEarlyCrashesResetsAtOnceAndZeroesTheCounter() {
        SharedPrefsHelper.putInt(Screens.app(), PREFS, "fusing_value_key", 2);
        FusingManager.init(Screens.app());
        assertEquals(FusingService.class.getName(), nextService().getComponent().getClassName());
        assertEquals(0, value());
    }
}
