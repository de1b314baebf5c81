/*
 * Drives the developer screen, opened by route through the Screens helper, against the test
 * server. The tests cover the floating-panel and config switches and their stored preferences, the
 * build info list, and the push token shown. They also cover the test-user switch mirrored in the
 * server's core_app state, a scan result opened in the web screen, and the floating panel on other
 * screens. Tests that enable DebugDevelop disable it again in finally, so later tests start
 * without the panel.
 */
package com.valsaro.minebex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushConfig;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.compat.WebViewActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // Checking the box turns DebugDevelop on at once and stores show_activity_info. Unchecking
        // it turns DebugDevelop off again.
        panel.setChecked(true);
        assertTrue(DebugDevelop.isEnabled());
        assertTrue(PreferenceUtils.getBoolean(dev, "show_activity_info"));
        panel.setChecked(false);
        assertFalse(DebugDevelop.isEnabled());

        Screens.click(dev.findViewById(R.id.ll_build_info));
        Activity info = Screens.start(Screens.next(dev));
        assertTrue(info instanceof BuildInfoActivity);
        RecyclerView list = (RecyclerView) info.findViewById(R.id.rv_build_info);
        // Measuring and laying out gives the RecyclerView a size, so it binds its holders. Without
        // this, findViewHolderForAdapterPosition would find nothing.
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
        // A second open must read the stored config_debug preference back into the box.
        Activity again = Screens.open("xshop://bx/user/develop");
        assertTrue(((CheckBox) again.findViewById(R.id.cb_debug_config)).isChecked());
    }

    @Test
    public void showsTheActiveChannelsPushToken() {
        // the app's start registers this install's token and stores it once the server took it
        String token = XGPushConfig.getToken(Screens.app());
        assertFalse(token.isEmpty());
        // The token is stored only after the server's answer, so the test polls for it.
        TestServer.await(() -> token.equals(PreferenceUtils.getString(Screens.app(), "xg_token")));
        Activity dev = Screens.open("xshop://bx/user/develop");
        assertEquals("信鸽Cid", ((TextView) dev.findViewById(R.id.tv_cid)).getText().toString());
        assertEquals(token, ((TextView) dev.findViewById(R.id.et_dev_cid)).getText().toString());
    }

    @Test
    public void testUserSwitchPutsTheDeviceOnTheServersWhitelistAndTakesItOff() {
        Activity dev = Screens.open("xshop://bx/user/develop");
        CheckBox box = (CheckBox) dev.findViewById(R.id.cb_dev_add_test_user);
        // This is a live reference into the server's state, so its size follows the server's
        // changes as the switch is toggled.
        JsonArray users = server.state("core_app", JsonObject.class).getAsJsonArray("test_users");
        box.setChecked(true);
        // The toast is the sign that the server request finished, so the test waits for its text.
        TestServer.await(() -> "打开测试白名单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PreferenceUtils.getBoolean(dev, "add_test_user"));
        assertEquals(1, users.size());
        box.setChecked(false);
        TestServer.await(() -> "关闭测试白名单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PreferenceUtils.getBoolean(dev, "add_test_user"));
        assertEquals(0, users.size());
    }

    @Test
    public void devScanOpensTheScannerAndItsUrlInTheWebScreen() {
        // The camera permission is granted up front, so the click reaches the scanner.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA);
        Activity dev = Screens.open("xshop://bx/user/develop");
        Screens.click(dev.findViewById(R.id.go_to_qrcode_activity));
        ShadowActivity.IntentForResult scan = shadowOf(dev).getNextStartedActivityForResult();
        assertEquals(QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Hands back a result under the same "result" extra that CaptureActivity uses for its
        // decoded text.
        shadowOf(dev).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "http://m.stub/act/1"));
        Intent web = Screens.next(dev);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The URL is searched for anywhere in the extras, because no particular key is asserted.
        assertTrue(String.valueOf(web.getExtras()).contains("http://m.stub/act/1"));
    }

    @Test
    public void theFloatingPanelSitsOnEachScreenShowsItsInfoAndShutsDown() {
        DebugDevelop.enable(Screens.app());
        try {
            Activity setting = Screens.open("xshop://bx/base/setting");
            ViewGroup content = (ViewGroup) setting.findViewById(android.R.id.content);
            // The panel is found by its tag in the content view of a screen other than the
            // developer screen.
            View panel = content.findViewWithTag("develop_panel");
            // Tapping the floating view must show the operator view.
            Screens.click(panel.findViewById(com.valsaro.minebex.debugdevelopsdk.R.id.float_view));
            assertEquals(View.VISIBLE, panel.findViewById(com.valsaro.minebex.debugdevelopsdk.R.id.operator_view).getVisibility());
            Screens.click(panel.findViewById(com.valsaro.minebex.debugdevelopsdk.R.id.tv_get_activity_info));
            String info = ((TextView) panel.findViewById(com.valsaro.minebex.debugdevelopsdk.R.id.tv_activity_info)).getText().toString();
            assertTrue(info, info.startsWith("page:") && info.contains("Router:"));
            // Shutdown must both disable DebugDevelop and remove the panel from the screen.
            Screens.click(panel.findViewById(com.valsaro.minebex.debugdevelopsdk.R.id.tv_shutdown));
            assertFalse(DebugDevelop.isEnabled());
            assertNull(content.findViewWithTag("develop_panel"));
        } finally {
            DebugDevelop.disable(Screens.app());
        }
    }

    @Test
    public void thePanelsDeveloperButtonOpensTheDeveloperScreen() {
        DebugDevelop.enable(Screens.app());
        try {
            Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
            Activity home = org.robolectric.Robolectric.buildActivity(com.valsaro.minebex.xdian.home.HomeActivity.class, launch).setup().get();
            View panel = ((ViewGroup) home.findViewById(android.R.id.content)).findViewWithTag("develop_panel");
            Screens.click(panel.findViewById(com.valsaro.minebex.debugdevelopsdk.R.id.float_view));
            // The panel's developer button starts the developer screen, which is then built from
            // the started intent.
            Screens.click(panel.findViewById(com.valsaro.minebex.debugdevelopsdk.R.id.tv_to_development_activity));
            Activity dev = Screens.start(Screens.next(home));
            assertTrue(dev instanceof DevelopmentActivity);
            assertTrue(dev.getIntent().getStringExtra("psd").contains("PASSWORD_PLACEHOLDER"));
        } finally {
            DebugDevelop.disable(Screens.app());
        }
    }
}
