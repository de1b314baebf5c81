package com.valsaro.minebex.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.account.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: opens screens the way the app does and reads what they started. */
public final class Screens {

    /**
     * Static helpers only.
     */
    private Screens() {
    }

    /**
     * Per-test reset of process-wide state: TestServer.reset (which Robolectric also runs before
     * every test), then logged out in this test's preferences too.
     */
    public static void reset() {
        TestServer.reset();
        UserSession.clearSession();
    }

    /** Clicks a view and lets the main thread run what the click posted. */
    public static void click(View view) {
        assertTrue(view.performClick());
        // Runs what the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the application was asked to start. */
    public static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Some starts go through the application context rather than the activity, so those are
        // checked too.
        return intent != null ? intent : next();
    }

    /** Opens a route through HBRouter and builds the screen it started. */
    public static Activity open(String url) {
        // The URL is the failure message, so a route that does not open names itself.
        assertTrue(url, HBRouter.open(app(), url));
        return start(next());
    }

    public static Activity start(Intent intent) {
        assertNotNull("no activity started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume until it is visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
