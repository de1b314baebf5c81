package com.valsaro.xdian.trade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;

/** Test support for the trade tests: a stored order and finding a shown text. */
public final class Trade {

    /**
     * Only static helpers; never instantiated.
     */
    private Trade() {
    }

    /** The server's stored order with this id, or null. */
    static JsonObject order(StubServer server, String oid) {
        // Each stored order must carry an "oid". The first match in stored order wins.
        for (JsonElement e : server.state("trade_orders", JsonObject.class).getAsJsonArray("orders")) {
            if (oid.equals(e.getAsJsonObject().get("oid").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Finds the first visible text view whose whole text equals the given one. On failure it lists
     * every shown text, so the test report says what was there instead.
     */
    static TextView withText(View root, String text) {
        TextView found = find(root, text);
        if (found == null) throw new AssertionError("no view shows " + text + " in " + Seller.texts(root));
        return found;
    }

    /** Taps what shows the text: a list row through its list, else the nearest clickable view. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        while (v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            // A row inside an AdapterView is clicked through the list, so the list's item listener
            // fires rather than the row's own click handling.
            if (parent instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                // Running the main looper lets the item-click handlers finish before the test goes
                // on.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
            // Climbing stops at the first clickable view. Otherwise it ends at the topmost view of
            // the hierarchy.
            if (v.isClickable()) break;
            v = parent;
        }
        com.valsaro.minebex.core.Screens.click(v);
    }

    /**
     * Touches what shows the text, a list row as a whole, at its centre as laid out on screen: a
     * finger's down and up sent through the window, so only a view that is there and takes the
     * touch reacts.
     */
    static void touch(View root, String text) {
        View v = withText(root, text);
        // The loop runs to the root. When lists nest, the row directly under the outermost list is
        // the one touched.
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof android.widget.AdapterView) v = p;
        }
        touch(v);
    }

    /** A finger's down and up at the view's centre as laid out on screen, sent through its window. */
    public static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Both events share one timestamp. For example, a 200×60 view at (100, 40) in its
            // window is touched at (200, 70).
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
            // Sent from the root view, so the window's own hit testing decides which view gets the
            // touch.
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static TextView find(View v, String text) {
        // A hidden or gone view hides its whole subtree. The search is depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
