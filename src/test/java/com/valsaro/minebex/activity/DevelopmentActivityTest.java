package com.valsaro.minebex.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.DebugDevelop;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DevelopmentActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reset() {
        Screens.reset();
    }

    @Test
    public void developerScreenTogglesTheFloatingPanelAndOpensBuildInfo() {
        Activity dev = Screens.open("xshop://bx/user/develop");
        assertTrue(dev instanceof DevelopmentActivity);
        CheckBox panel = (CheckBox) dev.findViewById(R.id.cb_debug_show_activity);
        panel.setChecked(true);
        assertTrue(DebugDevelop.isEnabled());
        assertTrue(PreferenceUtils.getBoolean(dev, "show_activity_info"));
        panel.setChecked(false);
        assertFalse(DebugDevelop.isEnabled());

        Screens.click(dev.findViewById(R.id.ll_build_info));
        Activity info = Screens.start(Screens.next(dev));
        assertTrue(info instanceof BuildInfoActivity);
        RecyclerView list = (RecyclerView) info.findViewById(R.id.rv_build_info);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_build_tag);
        assertTrue(first.getText().toString().startsWith("MineBexApp 7.4.03 (462)"));
    }

    @Test
    public void switchesAreKeptForTheNextOpen() {
        Activity dev = Screens.open("xshop://bx/user/develop");
        ((CheckBox) dev.findViewById(R.id.cb_debug_config)).setChecked(true);
        assertTrue(PreferenceUtils.getBoolean(dev, "config_debug"));
        Activity again = Screens.open("xshop://bx/user/develop");
        assertTrue(((CheckBox) again.findViewById(R.id.cb_debug_config)).isChecked());
    }
}
