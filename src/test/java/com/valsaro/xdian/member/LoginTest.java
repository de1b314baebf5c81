/*
 * Robolectric tests of seller sign-in against a stub server: phone login with an SMS code, the
 * relogin path from a signed-out launch, local checks that run before any request, and WeChat
 * login for a known user, for a new user who must bind a phone, and for a cancelled attempt. Each
 * test opens pages through the app's router or through intents, types into their fields, clicks
 * with Screens.click and waits with TestServer.await for asynchronous work. It then checks where
 * navigation went, the session kept in preferences and the server's recorded state. One stub
 * server serves the whole class, so tests that count calls read the count first, and every page
 * started through start is torn down after its test.
 */
package com.valsaro.xdian.member;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.member.login.BindPhoneActivity;
import com.valsaro.xdian.member.login.LoginActivity;
import com.valsaro.xdian.store.createstore.StoreCreateActivity;
import com.valsaro.xdian.xsdk.account.BxAccount;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Started once for the class and kept across tests, so its state and call counts carry over
     * from one test to the next.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * JUnit makes a new instance for each test, so this list holds only the current test's
     * controllers, which closeScreens then tears down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void reset() {
        Screens.reset();
    }

    /** Login pages subscribe to the process-wide EventBus: each test's pages are destroyed after it. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            try {
                // Pause, stop and destroy run in lifecycle order; a failure on one controller is
                // swallowed so the remaining pages still get closed.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    private Activity start(Intent intent) {
        try {
            // The package manager's targetActivity is set when the component is an activity-alias,
            // such as the launcher entry; loading the alias name with Class.forName would fail, so
            // the real class is used instead.
            String target = Screens.app().getPackageManager().getActivityInfo(intent.getComponent(), 0).targetActivity;
            Class<? extends Activity> type = Class.forName(target == null ? intent.getComponent().getClassName() : target)
                    .asSubclass(Activity.class);
            // Robolectric starts no activity on its own: the controller is built and set up here,
            // which runs create through resume so the views exist before the test touches them.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            screens.add(c);
            return c.get();
        } catch (Exception e) {
            // Checked reflection and lookup errors become an assertion failure that keeps the
            // cause.
            throw new AssertionError(e);
        }
    }

    private Activity open(String url) {
        // The URL is the assertion message, so a route the router refuses is named in the report.
        assertTrue(url, HBRouter.open(Screens.app(), url));
        return start(Screens.next());
    }

    private static String session() {
        // The stored session token; tests use it as the key into the server's sessions map.
        return PreferenceUtils.getString(Screens.app(), "minebex_pref_session");
    }

    private static JsonObject state() {
        // The home_shop handlers' state, read fresh on each call so it shows the requests made so
        // far.
        return server.state("home_shop", JsonObject.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills phone and code on the phone-login or bind-phone page, asking for the code first. */
    private void enter(Activity page, String phone, String code) {
        type(page, R.id.member_login_et_phone, phone);
        Screens.click(page.findViewById(R.id.member_login_tv_countdown));
        // Waiting for the code-sent toast makes the confirm click come only after the code request
        // has answered.
        TestServer.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(page, R.id.member_login_et_code, code);
        Screens.click(page.findViewById(R.id.member_login_btn_confirm));
    }

    @Test
    public void phoneLoginStoresTheSessionLoadsTheShopAndOpensHome() {
        Activity page = open("xshop://bx/menber/phone_login");
        enter(page, "13800000001", "123456");
        // The page finishes only after login and the follow-up loading succeed, so this wait
        // covers the whole flow.
        TestServer.await(page::isFinishing);
        Intent home = Screens.next(page);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("S001", BxAccount.getCurrentShop().shop_code);
        assertEquals("店主小美", BxAccount.getCurrentUser().nick);
        // onLoginSuccess ran UserSession.logout(true) after the sync: the new session stays stored
        String session = session();
        assertTrue(UserSession.isLoggedIn());
        // The server maps the stored token to user 1001, the account behind phone 13800000001.
        assertEquals(1001, state().getAsJsonObject("sessions").get(session).getAsInt());
        assertEquals(1, PreferenceUtils.getInt(Screens.app(), "history_login", 0));
    }

    /** Signed out, the launcher's first seller call answers 2: the relogin dialog leads to the login page. */
    @Test
    public void aSignedOutStartLeadsANewUserToSignInByPhone() {
        Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        Activity first = start(launch);
        // The relogin dialog appears only after the first seller call answers, so the test polls
        // until a MaterialDialog is showing.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog relogin = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("为了您的账号安全，请重新登录验证", relogin.getContentView().getText().toString());
        Screens.click(relogin.getActionButton(DialogAction.POSITIVE));
        // Confirming starts home, and home in turn starts the login page; each step is started by
        // hand from the intent the previous page sent.
        Activity home = start(Screens.next(first));
        Activity login = start(Screens.next(home));
        assertTrue(login instanceof LoginActivity);
        Screens.click(login.findViewById(R.id.login_phone));
        Activity page = start(Screens.next(login));
        // The code comes from the server's state rather than a literal, so it matches whatever the
        // stub expects.
        enter(page, "13900000017", state().get("sms_code").getAsString());
        TestServer.await(page::isFinishing);
        // A newly registered phone user has no shop yet, so the finished page leads to store
        // creation instead of home.
        assertEquals(StoreCreateActivity.class.getName(), Screens.next(page).getComponent().getClassName());
        assertEquals("13900000017", BxAccount.getCurrentUser().tel);
        assertEquals(findUser("13900000017").get("uid").getAsInt(), state().getAsJsonObject("sessions").get(session()).getAsInt());
    }

    @Test
    public void aWrongSmsCodeShowsTheErrorAndStoresNoSession() {
        String before = session();
        Activity page = open("xshop://bx/menber/phone_login");
        enter(page, "13800000001", "000000");
        try {
            // On a timeout the failure is replaced by one carrying the latest toast, so a
            // different error text shows up in the report.
            TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(ShadowToast.getTextOfLatestToast());
        }
        assertFalse(page.isFinishing());
        // The stored session is compared with the value from before the attempt, whether or not
        // one existed.
        assertEquals(before, session());
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeAnyRequest() {
        Activity page = open("xshop://bx/menber/phone_login");
        // Counts are read first because the shared server has already seen calls from earlier
        // tests.
        int sent = server.callCount("xshop.user.code.send");
        int logins = server.callCount("xshop.member.quick.login");
        // Three cases in turn: an empty phone is refused on the send-code tap, a seven-digit phone
        // on confirm, and a valid phone with no code on confirm.
        type(page, R.id.member_login_et_phone, "");
        Screens.click(page.findViewById(R.id.member_login_tv_countdown));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.member_login_et_phone, "1380000");
        Screens.click(page.findViewById(R.id.member_login_btn_confirm));
        assertEquals("手机号码格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        type(page, R.id.member_login_et_phone, "13800000001");
        Screens.click(page.findViewById(R.id.member_login_btn_confirm));
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        // Unchanged counts show that none of the three refusals sent a request.
        assertEquals(sent, server.callCount("xshop.user.code.send"));
        assertEquals(logins, server.callCount("xshop.member.quick.login"));
    }

    /** WeChat answers the way it does on a device: an intent to the app's wxapi.WXEntryActivity. */
    private void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // The response is serialised into the bundle the way the SDK's own response would be,
        // together with the token key and content URI below.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Screens.app().getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=stub";
        // send must report success, otherwise no entry intent was started for the app.
        assertTrue(MMessageActV2.send(Screens.app(), args));
        // Starts the entry activity the send produced, so the app handles the response as on a
        // device.
        start(Screens.next());
    }

    private Activity weChatLoginPage() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm is registered with the shadow package manager before the
        // login page opens.
        shadowOf(Screens.app().getPackageManager()).installPackage(weChat);
        Activity page = open("xshop://bx/member/login");
        assertTrue(page instanceof LoginActivity);
        Screens.click(page.findViewById(R.id.login_wechat));
        Intent toWeChat = Screens.next();
        // The WeChat button has to send an intent into that package's component; the test then
        // answers in WeChat's place.
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        return page;
    }

    @Test
    public void weChatLoginOfAKnownUserStoresTheSessionAndOpensHome() {
        Activity page = weChatLoginPage();
        // The auth code wx-owner belongs to user 1001 on the stub, the same user the phone login
        // uses.
        weChatAnswers(0, "wx-owner");
        TestServer.await(page::isFinishing);
        assertEquals(HomeActivity.class.getName(), Screens.next(page).getComponent().getClassName());
        assertEquals(1001, state().getAsJsonObject("sessions").get(session()).getAsInt());
    }

    @Test
    public void weChatLoginOfANewUserBindsAPhoneThenOpensItsTarget() {
        Activity page = weChatLoginPage();
        weChatAnswers(0, "wx-newcomer");
        // A one-element array lets the lambda hand out the intent it waited for, since lambdas can
        // capture only effectively final locals.
        Intent[] bind = new Intent[1];
        TestServer.await(() -> (bind[0] = Screens.next(page)) != null);
        assertEquals(BindPhoneActivity.class.getName(), bind[0].getComponent().getClassName());
        // An unknown WeChat code leads to the bind-phone page, which the test starts and fills
        // like the phone-login page.
        Activity bindPage = start(bind[0]);
        enter(bindPage, "13900000009", "123456");
        TestServer.await(bindPage::isFinishing);
        assertEquals(StoreCreateActivity.class.getName(), Screens.next(bindPage).getComponent().getClassName());
        assertEquals("13900000009", BxAccount.getCurrentUser().tel);
        // the server bound the WeChat account to the new phone user
        assertEquals("wx-newcomer", findUser("13900000009").get("wx").getAsString());
    }

    private static JsonObject findUser(String tel) {
        // Linear scan of the server's users array by tel; returns null when no user has that
        // number.
        for (com.google.gson.JsonElement e : state().getAsJsonArray("users")) {
            if (tel.equals(e.getAsJsonObject().get("tel").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void aCancelledWeChatLoginSaysSo() {
        Activity page = weChatLoginPage();
        int auths = server.callCount("xshop.member.open.auth");
        // errCode -2 is the SDK's user-cancel code; a cancelled response carries no auth code.
        weChatAnswers(-2, null);
        TestServer.await(() -> "您取消了微信登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // The cancelled answer must not reach the server's open-auth call.
        assertEquals(auths, server.callCount("xshop.member.open.auth"));
    }
}
