/*
 * Robolectric tests for HBRouter, which takes a link, starts the activity its route maps to and
 * returns whether it did. Each test reads the started intent back through next and checks the
 * target class and the extras made from the query. Links come in several forms: the app scheme
 * with a route path, a site link whose beibeiapp_info parameter holds the route as JSON, and the
 * older action link with a target parameter. Login state, set through UserSession and TestServer,
 * decides whether a route opens directly or goes through LoginActivity first. A table test runs
 * every route path against the manifest and each activity's Router annotation.
 */
package com.minebex.android.hbrouter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.minebex.android.hbrouter.interceptor.Invoker;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.member.helper.AccountHelper;
import com.valsaro.xdian.member.login.LoginActivity;
import com.valsaro.xdian.member.message.MessageActivity;
import com.valsaro.xdian.trade.aftersale.activity.AfterSaleApplyActivity;
import com.valsaro.xdian.trade.aftersale.activity.AfterSaleRecordActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HBRouterTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Intent next() {
        // Takes the intent off the application's queue, so each call returns a newer one, and null
        // once the queue is empty.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mappedRouteOpensItsScreenWithTheQueryAsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // The query value arrives as a string extra, "1", not as an int.
        assertTrue(HBRouter.open(app, "xshop://bx/member/message?tab=1"));
        Intent intent = next();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("tab"));
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // The screen turns the tab extra into the selected pager page, index 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void loginRouteGoesToLoginFirstAndOpensAfterTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // With no session the route sends the user to login first instead of to its own screen.
        UserSession.clearSession();
        assertTrue(HBRouter.open(app, "xshop://bb/trade/refund_list?tab=2"));
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The Invoker holds the full original link, query included, so it can be replayed after
        // the login.
        Invoker invoker = login.getParcelableExtra(HBRouter.EXTRA_INVOKER);
        assertEquals("xshop://bb/trade/refund_list?tab=2", invoker.getUrl());

        // The login is done before the replay, so this time the route opens its own screen.
        TestServer.login();
        Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The replay starts the activity from the login screen, so its intent is read from that
        // activity's shadow, not from the application.
        AccountHelper.runInvoker(loginScreen);
        Intent after = shadowOf(loginScreen).getNextStartedActivity();
        // refund_list maps to the after-sale record screen, and tab 2 survives the detour through
        // login.
        assertEquals(AfterSaleRecordActivity.class.getName(), after.getComponent().getClassName());
        assertEquals("2", after.getStringExtra("tab"));
    }

    @Test
    public void siteLinkCarryingAppInfoIsRewrittenToItsRoute() {
        Application app = RuntimeEnvironment.getApplication();
        // The JSON's target becomes the route path and its other keys become extras, as tab does
        // below.
        String link = "https://m.babyshop.example/share.html?beibeiapp_info="
                + android.net.Uri.encode("{\"target\":\"bx/member/message\",\"tab\":\"1\"}");
        assertTrue(HBRouter.open(app, link));
        Intent intent = next();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("tab"));
        // a look-alike host is not rewritten, so nothing matches
        assertFalse(HBRouter.open(app, "https://evilbabyshop.example/x?beibeiapp_info="
                + android.net.Uri.encode("{\"target\":\"bx/member/message\"}")));
    }

    @Test
    public void oldActionLinkIsRewrittenToItsTargetRoute() {
        Application app = RuntimeEnvironment.getApplication();
        // target names the route, and the remaining query parameters become extras.
        assertTrue(HBRouter.open(app, "xshop://action?target=bx/member/message&tab=1"));
        Intent intent = next();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("tab"));
        // the old login target keeps the old action handling, which no route serves
        assertFalse(HBRouter.open(app, "xshop://action?target=login"));
    }

    @Test
    public void unknownAndNonPublicRoutesOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Logged in, so the refusals below cannot come from a missing session.
        TestServer.login();
        assertFalse(HBRouter.open(app, "xshop://bx/no/such_page"));
        // An empty link opens nothing and returns false.
        assertFalse(HBRouter.open(app, ""));
        // a web link may not open a page that is not public
        assertFalse(HBRouter.open(app, "https://m.babyshop.example/x?beibeiapp_info="
                + android.net.Uri.encode("{\"target\":\"bb/trade/apply_refund\"}")));
        // A null here proves that none of the three refused links started an activity.
        assertNull(next());
        // the app itself may
        assertTrue(HBRouter.open(app, "xshop://bb/trade/apply_refund"));
        assertEquals(AfterSaleApplyActivity.class.getName(), next().getComponent().getClassName());
        // The route is in the table even though web links may not open it.
        assertNotNull(HBRouter.getActivityName("bb/trade/apply_refund"));
    }

    /** The paths of the route tables. */
    private static final String ROUTES =
            "bx/base/build_info bx/user/develop bx/base/display_image bx/base/image_check"
            + " bx/user/photo_processing x/search/scan_code bx/base/setting bx/base/miniprogram"
            + " bx/base/webview bb/base/webview webview bx/home bx/source/market bx/vip/home bx/team/home"
            + " bx/member/home bx/base/select_image bx/grade/list bx/grade/manager bx/member/bind_phone"
            + " bx/member/login bx/menber/phone_login bx/member/message bx/material/list bx/product/detail"
            + " bx/product/pic_edit bx/product/manager bx/product/publish bx/rule/add bx/rule/edit"
            + " bx/rule/review bx/rule/add_detail bx/rule/team bx/rule/manager bx/store/create bx/store/info"
            + " bx/store/manager bx/store/tool bx/store/switch bx/team/staff_permission bx/team/profile_eidt"
            + " bx/team/staff_review bx/team/staff_select bx/team/staff_edit_parent bx/team/stucture"
            + " bx/team/staff_sales bb/trade/apply_refund bb/trade/refund_detail refund_detail"
            + " bb/trade/refund_list refund_list bb/trade/refound_shipment_back bb/trade/refund_type"
            + " bb/trade/refund_check bx/trade/deliver bx/trade/shipcompany_select bx/trade/order_manager"
            + " bx/trade/order_detail bx/trade/shipment_detail bx/vip/member_detail bx/vip/group_home"
            + " bx/vip/group_detail bx/vip/group_product_list bb/base/weex weex bb/base/tab_container"
            + " bx/coupon/home bx/coupon/publish bx/coupon/edit bx/market/home bx/coupon/preview"
            + " bx/coupon/product bx/rule/product";

    @Test
    public void everyTableRouteStartsAnActivityTheManifestDeclares() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login();
        // Entries are split on single spaces, so no path may contain a space.
        for (String path : ROUTES.split(" ")) {
            // The from parameter checks that query extras pass through on every route. The path
            // doubles as the failure message.
            assertTrue(path, HBRouter.open(app, "xshop://" + path + "?from=test"));
            Intent intent = next();
            assertEquals(path, "test", intent.getStringExtra("from"));
            // screens mapped on several routes (HomeActivity's tabs, RuleAddActivity) read which one
            assertEquals(path, intent.getStringExtra("router_target"));
            // resolveActivity returns null unless the manifest declares the activity.
            assertNotNull(path + " -> " + intent.getComponent(), app.getPackageManager().resolveActivity(intent, 0));
            com.minebex.android.hbrouter.annotations.Router router;
            try {
                router = Class.forName(intent.getComponent().getClassName())
                        .getAnnotation(com.minebex.android.hbrouter.annotations.Router.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // A class without the annotation, or whose annotation lists an empty path, is not
            // checked against the path.
            if (router != null && !java.util.Arrays.asList(router.value()).contains("")) {
                // Otherwise the annotation must list this exact path.
                assertTrue(path + " not on " + intent.getComponent().getClassName(),
                        java.util.Arrays.asList(router.value()).contains(path));
            }
        }
    }
}
