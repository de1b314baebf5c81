/*
 * Robolectric tests of the pop layer, fed through local broadcasts. The first test sends two
 * events and waits until a layer shows. It checks that the layer is attached to the screen with
 * the options parsed from its query string, then closes it and expects the second event's layer to
 * take its place. The second test passes events straight to handleUri and expects both to be
 * refused.
 */
package com.minebex.android.hbpoplayer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.minebex.android.hbpoplayer.view.PopLayerView;
import com.valsaro.minebex.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PopLayerTest {

    /**
     * Wraps the URI in the "event" extra of an ACTION_POP local broadcast.
     */
    private static void pop(String uri) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(PopLayer.ACTION_POP).putExtra("event", uri));
    }

    @Test
    public void broadcastEventsShowOneLayerAtATimeOverTheScreen() {
        // the app's start (AppInitializer.initMainProcess) sets the pop layer up
        assertNotNull(PopLayer.getInstance());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        pop("poplayer://http://m.babyshop.example/coupon.html?openType=directly&showCloseBtn=true");
        pop("poplayer://http://m.babyshop.example/notice.html?openType=directly");
        // Delivery is asynchronous, so the test polls until a layer is current.
        TestServer.await(() -> PopLayer.getCurrentPopLayer() != null);

        PopLayerView first = PopLayer.getCurrentPopLayer();
        // Being the same instance as the screen's poplayer_view shows that the layer was added to
        // the activity's view tree.
        assertSame(first, screen.findViewById(R.id.poplayer_view));
        assertEquals("http://m.babyshop.example/coupon.html?openType=directly&showCloseBtn=true",
                first.getConfigItem().getOptions().url);
        View close = first.findViewById(R.id.btn_close);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        // Requiring a layer other than first rules out still seeing the one that is closing.
        TestServer.await(() -> PopLayer.getCurrentPopLayer() != null && PopLayer.getCurrentPopLayer() != first);
        assertNull(first.getParent());
        PopLayerView second = PopLayer.getCurrentPopLayer();
        assertEquals(View.GONE, second.findViewById(R.id.btn_close).getVisibility());
        assertEquals(0.8, second.getConfigItem().getOptions().modalThreshold, 0);
    }

    @Test
    public void eventsThatAreNotDirectPopLayersShowNothing() {
        PopLayer popLayer = new PopLayer();
        // The first event lacks openType=directly and is refused. The second has it, but with a
        // scheme other than poplayer, and is refused too.
        assertFalse(popLayer.handleUri(new PopLayer.PopLayerEvent("poplayer://http://m.babyshop.example/a.html", null, 1)));
        assertFalse(popLayer.handleUri(new PopLayer.PopLayerEvent("xshop://bx/member/message?openType=directly", null, 1)));
    }
}
