/*
 * The class starts one stub server for all its tests. Each test either signs in or sets its own
 * current shop, then opens a share dialog through the launcher, the presenter, ShareHelper or the
 * home screen's share call. What a share produced is read by reflection from ShareManager's
 * current handler. Before each test the static field behind that handler is cleared, so a share
 * left over from an earlier test cannot satisfy a later wait. Share events on the default EventBus
 * are gathered by a registered Events object.
 */
package com.valsaro.xdian.xsdk;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.channel.ShareManager;
import com.minebex.common.share.channel.WeChatShare;
import com.minebex.common.share.event.ShareEvent;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;
import com.valsaro.xdian.xsdk.base.ShareHelper;
import com.valsaro.xdian.xsdk.model.ShareParams;
import com.valsaro.xdian.xsdk.share.BxShareInfo;
import com.valsaro.xdian.xsdk.share.BxShareModel;
import com.valsaro.xdian.xsdk.share.BxStoreShareFragment;
import com.valsaro.xdian.xsdk.share.ShareDialogLauncher;
import com.valsaro.xdian.xsdk.share.ShareDialogPresenter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The store share dialog (ShareDialogLauncher, BxStoreShareFragment) and the product share dialog
 * (ShareDialogPresenter). There is no WeChat app here: the tests read what the app hands to the
 * WeChat channel, which answers "not installed".
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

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
     * This EventBus delivers to public methods named onEvent, and events are stored in order of
     * arrival, so index 0 is the first share event.
     */
    public static class Events {
        final List<ShareEvent> events = new ArrayList<>();

        public void onEvent(ShareEvent event) {
            events.add(event);
        }
    }

    @Before
    public void forgetTheLastShare() throws Exception {
        // Passing null as the target sets the static field, which leaves no current share handler.
        current().set(null, null);
    }

    private static Field current() throws NoSuchFieldException {
        Field f = ShareManager.class.getDeclaredField("current");
        f.setAccessible(true);
        return f;
    }

    /** What the app handed to the WeChat channel in the last share, or null. */
    private static ShareContent handedToWeChat() {
        try {
            java.lang.reflect.Method m = ShareManager.class.getDeclaredMethod("getCurrentHandler");
            m.setAccessible(true);
            // getCurrentHandler is invoked with a null receiver, so it is called as a static
            // method.
            Object channel = m.invoke(null);
            if (!(channel instanceof WeChatShare)) return null;
            Field c = WeChatShare.class.getDeclaredField("content");
            c.setAccessible(true);
            return (ShareContent) c.get(channel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BxStoreShareFragment dialog(FragmentActivity a) {
        // This returns null once the fragment is removed, which is what the dismissal assertions
        // rely on.
        return (BxStoreShareFragment) a.getSupportFragmentManager().findFragmentByTag("BxStoreShareFragment");
    }

    @Test
    public void storeShareShowsThePosterAndHandsItToWeChat() {
        Seller.signIn();
        HomeActivity home = Seller.launch();
        Seller.awaitTexts(home.getWindow().getDecorView(), "发布商品");
        Screens.click(home.findViewById(R.id.iv_topbar_share));
        View root = dialog(home).getView();
        // The bottom bar becoming visible is the point at which the test reads the poster.
        TestServer.await(() -> root.findViewById(R.id.share_bottom).getVisibility() == View.VISIBLE);
        ImageView poster = (ImageView) root.findViewById(R.id.share_header);
        assertTrue(poster.getDrawable() instanceof BitmapDrawable);
        Events events = new Events();
        // The subscriber is registered before the WeChat tap so the first share event cannot be
        // missed. The finally block unregisters it so later tests do not keep collecting events.
        EventBus.getDefault().register(events);
        try {
            Screens.click(root.findViewById(R.id.share_weixin));
            TestServer.await(() -> handedToWeChat() != null);
            assertTrue(handedToWeChat().imageShare);
            // The bitmap handed over must be the one the poster displays.
            assertEquals(((BitmapDrawable) poster.getDrawable()).getBitmap(), handedToWeChat().image);
            assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
            assertEquals("WeChat", events.events.get(0).tag);
            assertEquals(3, events.events.get(0).code);
            assertNull(dialog(home));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void theWxGroupSceneSharesTheMiniProgramWithoutAPoster() {
        Seller.signIn();
        HomeActivity home = Seller.launch();
        ShareDialogLauncher.showForScene(home, "wx_group");
        // The wait also requires a non-null image, so content read before its image is set does
        // not pass.
        TestServer.await(() -> handedToWeChat() != null && handedToWeChat().image != null);
        ShareContent c = handedToWeChat();
        assertEquals("gh_stub_mini", c.miniProgramUserName);
        assertEquals("pages/shop/index?shop_code=S001", c.miniProgramPath);
        assertEquals("小店", c.title);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // The scene share hands straight to WeChat, and no store dialog may be left behind.
        assertNull(dialog(home));
    }

    @Test
    public void aShareInfoWithAMiniProgramHandsItsPathToWeChat() {
        Seller.signIn();
        HomeActivity home = Seller.launch();
        BxShareInfo info = new BxShareInfo();
        info.mBxShareModel = new BxShareModel();
        info.mBxShareModel.mTitle = "小店";
        info.mBxShareModel.mDesc = "来逛逛我的小店";
        info.mBxShareModel.mLink = "http://m.stub/shop/S001";
        info.mBxShareModel.mChannel = "weixin";
        info.mBxShareModel.mMiniprogramId = "gh_stub_mini";
        info.mBxShareModel.mMiniprogramPath = "pages/shop/index?shop_code=S001";
        ShareHelper helper = new ShareHelper(home);
        try {
            helper.share(info);
            TestServer.await(() -> handedToWeChat() != null);
            ShareContent c = handedToWeChat();
            assertEquals("gh_stub_mini", c.miniProgramUserName);
            assertEquals("pages/shop/index?shop_code=S001", c.miniProgramPath);
            assertEquals("小店", c.title);
        } finally {
            // The helper is dismissed even when an assertion fails.
            helper.dismiss();
        }
    }

    @Test
    public void aScreenSharingWithAMiniProgramPathHandsThePathToWeChat() {
        Seller.signIn();
        HomeActivity home = Seller.launch();
        // the same order of text, link, image and title as WebViewActivity's share
        home.shareToPlatform(2, "来逛逛我的小店", "http://m.stub/shop/S001", "http://img.stub/img/logo1.png", "小店",
                null, 0, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "pages/shop/index?shop_code=S001");
        TestServer.await(() -> handedToWeChat() != null);
        assertEquals("pages/shop/index?shop_code=S001", handedToWeChat().miniProgramPath);
        assertEquals("小店", handedToWeChat().title);
        assertEquals("http://m.stub/shop/S001", handedToWeChat().targetUrl);
    }

    private static FragmentActivity screenWithShop(String code, String qrcode) {
        // The server login and the set current shop let each caller choose the shop code and QR
        // code. The settings screen serves as the host activity.
        TestServer.login();
        BxShopInfo shop = new BxShopInfo();
        shop.shop_code = code;
        shop.shop_qrcode = qrcode;
        BxAccount.setCurrentShop(shop);
        return (FragmentActivity) Screens.open("xshop://bx/base/setting");
    }

    @Test
    public void aShopWithoutQrCodeIsToldSoAndNothingIsAsked() {
        FragmentActivity a = screenWithShop("S001", "");
        // The count taken before and after show proves that a missing QR code stops the request
        // from being sent.
        int asked = server.callCount("xshop.shop.share.info.get");
        ShareDialogLauncher.show(a);
        assertEquals(a.getString(R.string.xsdk_share_without_qrcode), ShadowToast.getTextOfLatestToast());
        assertNull(dialog(a));
        assertEquals(asked, server.callCount("xshop.shop.share.info.get"));
    }

    @Test
    public void anUnknownShopClosesTheDialog() {
        FragmentActivity a = screenWithShop("S999", "http://img.stub/img/qr9.png");
        int asked = server.callCount("xshop.shop.share.info.get");
        ShareDialogLauncher.show(a);
        // The request must actually reach the server before the test waits for the dialog to
        // close.
        TestServer.await(() -> server.callCount("xshop.shop.share.info.get") > asked);
        TestServer.await(() -> dialog(a) == null);
        // Nothing may be handed to WeChat for a shop the server does not know.
        assertNull(handedToWeChat());
    }

    @Test
    public void productShareShowsTheTemplateTitleDescAndTheAgentTip() {
        FragmentActivity a = screenWithShop("S001", "http://img.stub/img/qr1.png");
        ShareParams params = new ShareParams();
        params.itemId = "9001";
        new ShareDialogPresenter(a).show(params);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_title) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> shown = Seller.texts(d.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("分享商品"));
        assertTrue(shown.toString(), shown.contains("好友通过你的分享购买商品"));
        assertTrue(shown.toString(), shown.contains("分享后好友下单，你可获得佣金"));
        // a product the shop does not act as agent for shows no tip
        params.itemId = "9002";
        new ShareDialogPresenter(a).show(params);
        // The wait requires a dialog other than d, so the second assertion reads the 9002 dialog
        // and not the first one.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != d
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_tip_container) != null);
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.share_tip_container).isShown());
    }

    @Test
    public void aProductShareTheServerRefusesClosesTheLoadingDialog() {
        FragmentActivity a = screenWithShop("S999", "http://img.stub/img/qr9.png");
        ShareParams params = new ShareParams();
        params.itemId = "9001";
        final List<BxShareInfo> answered = new ArrayList<>();
        new ShareDialogPresenter(a).showWithCallback(params, answered::add);
        // The loading dialog is taken right after the call, before any answer can arrive.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        TestServer.await(() -> !answered.isEmpty());
        // A refused share reaches the callback as null, and the loading dialog must be gone by
        // then.
        assertNull(answered.get(0));
        assertFalse(loading.isShowing());
    }

    @Test
    public void aProductSharedToWeChatCarriesItsTitleTextAndLink() {
        FragmentActivity a = screenWithShop("S001", "http://img.stub/img/qr1.png");
        ShareParams params = new ShareParams();
        params.itemId = "9001";
        new ShareDialogPresenter(a).show(params);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_share) != null);
        // The click goes to the parent of the share label rather than to the label itself.
        Screens.click((View) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_share).getParent());
        TestServer.await(() -> handedToWeChat() != null);
        ShareContent c = handedToWeChat();
        assertEquals("纯棉T恤", c.title);
        assertEquals("小店：纯棉T恤", c.summary);
        assertEquals("http://m.stub/shop/S001/item/9001", c.targetUrl);
    }
}
