package com.valsaro.xdian.member;

import android.app.Dialog;
import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.member.home.cache.MineFileCache;
import com.valsaro.xdian.member.home.dialog.ServiceDialog;
import com.valsaro.xdian.member.message.MessageActivity;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MineTabTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static View mineTab() {
        HomeActivity home = Seller.launch();
        Screens.click(home.findViewById(R.id.tab_mine));
        return home.getWindow().getDecorView();
    }

    @Test
    public void mineTabShowsShopEntriesAndTheCustomerServiceDialog() {
        Seller.signIn();
        View root = mineTab();
        Seller.awaitTexts(root, "小店", "店主小美", "商品管理", "我的消息", "联系客服", "9:00-21:00");
        Seller.clickText(root, "我的消息");
        assertEquals(MessageActivity.class.getName(), Screens.next().getComponent().getClassName());
        Seller.clickText(root, "联系客服");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ServiceDialog);
        assertTrue(dialog.isShowing());
        assertEquals("专属客服", ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("stub_service", ((android.widget.TextView) dialog.findViewById(R.id.wechat)).getText().toString());
    }

    @Test
    public void aFailedLoadKeepsTheCachedPage() {
        Seller.signIn();
        Seller.awaitTexts(mineTab(), "我的消息");
        TestServer.await(() -> String.valueOf(MineFileCache.readCache()).contains("店主小美"));
        BxShopInfo unknown = new BxShopInfo();
        unknown.shop_code = "NOPE";
        BxAccount.setCurrentShop(unknown);
        View again = mineTab();
        Seller.awaitTexts(again, "店主小美", "我的消息", "联系客服");
    }
}
