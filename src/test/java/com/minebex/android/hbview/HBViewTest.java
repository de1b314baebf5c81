/*
 * Robolectric cases for the topbar and dialog views. The topbar is checked both inside the Weex
 * screen reached through the router and on its own. Those checks cover title handling, finding
 * children by layout area, converting layout parameters, and placing children on the left side.
 * The alert and custom-content dialogs are checked for their buttons, callbacks and dismissal.
 */
package com.minebex.android.hbview;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBAlertDialog;
import com.minebex.android.hbview.dialog.HBCustomContentDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.weex.WXDevActivity;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HBViewTest {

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
    public void topbarOfTheWeexScreenShowsTitleAndItsBackIconCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // The page address travels percent-encoded in the url query parameter. open returns true,
        // and the screen it starts is read back from the shadow application.
        assertTrue(HBRouter.open(app, "xshop://bb/base/weex?url=http%3A%2F%2Fm.babyshop.example%2Fa.js"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        WXDevActivity screen = Robolectric.buildActivity(WXDevActivity.class, intent).setup().get();
        HBTopbar topbar = (HBTopbar) screen.findViewById(com.valsaro.minebex.R.id.top_bar);
        topbar.setTitle("Weex page");
        // An empty title does not replace the title set before it, as the next check shows.
        topbar.setTitle("");
        // findView takes a layout area and a position. The title is the view in the middle area at
        // position 1, the UNKNOWN area yields null, and the back icon sits at position 2 on the
        // left.
        assertEquals("Weex page", ((TextView) topbar.findView(Layout.MIDDLE, 1)).getText().toString());
        assertNull(topbar.findView(Layout.UNKNOWN, 1));
        View back = topbar.findView(Layout.LEFT, 2);
        // performClick returns true only when a click listener is attached, so this also checks
        // that the back icon has one.
        assertTrue(back.performClick());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void topbarTakesAChildAddedWithPlainLayoutParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HBTopbar topbar = new HBTopbar(activity);
        topbar.setTitle("Orders");
        // Plain ViewGroup.LayoutParams are passed so that the topbar has to convert them.
        topbar.addView(new TextView(activity), new ViewGroup.LayoutParams(40, 40));
        topbar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        // The added view is the last child, and after measuring it holds TopbarLayoutParams.
        assertTrue(topbar.getChildAt(topbar.getChildCount() - 1).getLayoutParams() instanceof HBTopbar.TopbarLayoutParams);
    }

    @Test
    public void aLeftChildSetGoneLeavesNoGapBeforeTheNextOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HBTopbar topbar = new HBTopbar(activity);
        topbar.setTitle("Orders");
        HBTopbar.TopbarLayoutParams shopLp = new HBTopbar.TopbarLayoutParams(100, 40);
        // Both children go in the left area, with widths of 100 and 50, in the order they are
        // added.
        shopLp.gravity = Layout.LEFT.value();
        HBTopbar.TopbarLayoutParams closeLp = new HBTopbar.TopbarLayoutParams(50, 40);
        closeLp.gravity = Layout.LEFT.value();
        TextView shop = new TextView(activity);
        TextView close = new TextView(activity);
        topbar.addView(shop, shopLp);
        topbar.addView(close, closeLp);
        // The topbar is placed in a 480 by 96 content view, and idling the main looper runs the
        // layout pass.
        activity.setContentView(topbar, new ViewGroup.LayoutParams(480, 96));
        shadowOf(Looper.getMainLooper()).idle();
        // The second left child starts right after the first child's 100 pixels.
        assertEquals(100, close.getLeft());
        shop.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        // With the first child GONE, the second child moves to 0 instead of keeping a 100-pixel
        // gap.
        assertEquals(0, close.getLeft());
    }

    @Test
    public void alertDialogButtonsCallBackAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        // Both buttons share one listener, which records the which value it is called with.
        DialogInterface.OnClickListener listener = (d, which) -> clicks.add(which);
        HBAlertDialog dialog = new HBAlertDialog.AlertBuilder(activity).setTitle("Cancel the refund?")
                .setMessage("It cannot be undone").setPositiveButton("OK", listener)
                .setNegativeButton("Back", listener).show();
        TextView positive = (TextView) dialog.findViewById(R.id.tv_positive);
        assertEquals("OK", positive.getText().toString());
        assertEquals("Back", ((TextView) dialog.findViewById(R.id.tv_negative)).getText().toString());
        positive.performClick();
        // The positive button passes BUTTON_POSITIVE, and the dialog closes after the callback.
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customContentDialogShowsItsViewAndOnlyTheButtonsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        content.setText("Terms of the activity");
        final List<String> clicks = new ArrayList<>();
        HBCustomContentDialog dialog = new HBCustomContentDialog.ContentBuilder(activity).addView(content)
                .setRightText("Agree").setRightListener(d -> clicks.add("right"))
                .setDismissOnClick(true).build();
        dialog.show();
        // The left button, left unset, is hidden.
        assertEquals(View.GONE, dialog.getLeftButton().getVisibility());
        assertTrue(content.isShown());
        dialog.getRightButton().performClick();
        // Only the right listener ran, exactly once, and the click closed the dialog.
        assertEquals("[right]", clicks.toString());
        assertFalse(dialog.isShowing());
    }
}
