package com.valsaro.xdian.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxUserInfo;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Test support: a signed-in seller (user 1001, shop S001) and the texts a screen shows. */
public final class Seller {

    private Seller() {
    }

    /** Stores the seeded session and loads user and shop the way the app does after a login. */
    public static void signIn() {
        Screens.reset();
        TestServer.login();
        // A one-element array, because the anonymous listener can only capture an effectively
        // final variable.
        final boolean[] done = new boolean[1];
        BxAccount.fetchUserInfo(new RequestListener<BxUserInfo>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(BxUserInfo data) {
                done[0] = true;
            }

            @Override
            public void onError(Exception e) {
                // A failed fetch becomes an assertion error rather than leaving the flag unset.
                throw new AssertionError(e);
            }
        });
        // Blocks until onSuccess has run.
        TestServer.await(() -> done[0]);
    }

    /** The app as started from the launcher. */
    public static HomeActivity launch() {
        Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        // setup() drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Skips invisible and gone subtrees, so the list holds only shown texts, in depth-first
        // order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Waits until the view tree shows every text. */
    public static void awaitTexts(View root, String... wanted) {
        try {
            TestServer.await(() -> texts(root).containsAll(java.util.Arrays.asList(wanted)));
        } catch (AssertionError e) {
            // The message lists what was wanted and what was shown, to make the failure readable.
            throw new AssertionError("wanted " + java.util.Arrays.toString(wanted) + " shown " + texts(root));
        }
    }

    /** Clicks the nearest clickable view around the text. */
    public static void clickText(View root, String text) {
        View v = viewWithText(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        Screens.click(v);
    }

    /** The visible view showing exactly this text. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matches only exact text, and returns the first match in depth-first order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The solid colour a drawable shows in its current state (a banner dot's), 0 when it shows none. */
    public static int solidColour(Drawable drawable) {
        // getCurrent() resolves a state-list drawable to the layer for its present state, such as
        // selected or not.
        Drawable shown = drawable == null ? null : drawable.getCurrent();
        // Only a GradientDrawable reports a colour. Any other drawable yields 0.
        return shown instanceof GradientDrawable ? ((GradientDrawable) shown).getColor().getDefaultColor() : 0;
    }

    /** A banner's dots: each shows a colour, exactly one is selected, and only that one is in the main colour. */
    public static void assertOneChosenDot(ViewGroup dots, int main) {
        int selected = 0;
        for (int i = 0; i < dots.getChildCount(); i++) {
            View dot = dots.getChildAt(i);
            int colour = solidColour(dot.getBackground());
            // Each dot needs a colour, and that colour equals the main one exactly when the dot is
            // selected.
            org.junit.Assert.assertTrue("dot " + i, colour != 0 && (colour == main) == dot.isSelected());
            if (dot.isSelected()) selected++;
        }
        org.junit.Assert.assertEquals(1, selected);
    }
}
