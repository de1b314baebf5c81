/*
 * The static callbacks field is the on/off switch shared by the synchronized methods. showPanel
 * registers lifecycle callbacks that add the panel whenever a screen resumes, and also adds it to
 * the current top activity. hidePanel unregisters them and removes the panel from the top
 * activity. The panel is found by its view tag inside android.R.id.content, so a screen never gets
 * two.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.view.DevelopPanelView;

/**
 * Adds the floating debug panel on top of every screen while it is shown.
 */
public class DevelopPanelManager {

    /**
     * The one tag that both duplicate checks and removal look up.
     */
    private static final String PANEL_TAG = "develop_panel";

    /**
     * Null means hidden; set only in showPanel and cleared only in hidePanel.
     */
    private static Application.ActivityLifecycleCallbacks callbacks;

    public static synchronized boolean isShowing() {
        return callbacks != null;
    }

    public static synchronized void showPanel(Application application) {
        // Showing twice is a no-op, so the callbacks are never registered twice.
        if (callbacks != null) {
            return;
        }
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Each screen gets the panel as it comes to the front; addPanel skips screens that
                // already have one.
                addPanel(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
        // The screen already in front will not resume again, so it gets the panel directly.
        Activity top = AppContext.getTopActivity();
        if (top != null) {
            addPanel(top);
        }
    }

    public static synchronized void hidePanel(Application application) {
        if (callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
        }
        // This runs even when nothing was registered, so a hide call still clears a panel from the
        // top screen.
        Activity top = AppContext.getTopActivity();
        if (top != null) {
            removePanel(top);
        }
    }

    private static void addPanel(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Returns early when the screen has no content container or already shows the panel.
        if (content == null || content.findViewWithTag(PANEL_TAG) != null) {
            return;
        }
        DevelopPanelView panel = new DevelopPanelView(activity);
        panel.setTag(PANEL_TAG);
        // Added last with MATCH_PARENT, so it covers the whole content area above the screen's own
        // views.
        content.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static void removePanel(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View panel = content.findViewWithTag(PANEL_TAG);
        if (panel != null) {
            content.removeView(panel);
        }
    }
}
