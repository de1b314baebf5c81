package com.valsaro.minebex.automation;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Holds the one accessibility delegate set on tracked views. A click makes the view send a
 * TYPE_VIEW_CLICKED accessibility event, which the delegate turns into a tracked click.
 */
public final class AccessibilityDelegateManager {

    /**
     * One delegate is shared by every tracked view. It keeps no state and acts only on the host
     * passed in.
     */
    private static final View.AccessibilityDelegate DELEGATE = new View.AccessibilityDelegate() {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                ViewBindHelper.click(host);
            }
            // super always runs, after the click is tracked, so accessibility services still get
            // the event.
            super.sendAccessibilityEvent(host, eventType);
        }
    };

    private AccessibilityDelegateManager() {
    }

    public static View.AccessibilityDelegate getAccessibilityDelegate() {
        return DELEGATE;
    }
}
