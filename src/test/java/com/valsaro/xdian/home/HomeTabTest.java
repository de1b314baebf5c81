package com.valsaro.xdian.home;

import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.HomeHandlers;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.home.HomeFragment;
import com.valsaro.xdian.market.MarketFragment;
import com.valsaro.xdian.member.home.MemberHomeFragment;
import com.valsaro.xdian.member.message.MessageActivity;
import com.valsaro.xdian.product.publish.ProductPublishActivity;
import com.valsaro.xdian.store.switchstore.SwitchStoreActivity;
import com.valsaro.xdian.xsdk.account.BxAccount;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeTabTest {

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
    public void homeTabShowsHeaderIconsBannersMarqueeAndProductTabs() {
        Seller.signIn();
        HomeActivity home = Seller.launch();
        View root = home.findViewById(R.id.home_scrollview).getRootView();
        Seller.awaitTexts(root, "小店", "今日访客", "128", "待发货", "商品管理", "发布商品", "素材中心",
                "你有新的订单待发货", "今日特卖", "我的商品", "纯棉T恤", "每日坚果礼盒");
        assertTrue(((android.view.ViewGroup) root.findViewById(R.id.header_container)).getChildCount() >= 4);
    }

    @Test
    public void homeLinksOpenSwitchStoreMessagesShareAndPublish() {
        Seller.signIn();
        HomeActivity home = Seller.launch();
        View root = home.getWindow().getDecorView();
        Seller.awaitTexts(root, "发布商品");
        Screens.click(home.findViewById(R.id.tv_topbar_title));
        assertEquals(SwitchStoreActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        Screens.click(home.findViewById(R.id.message_group));
        assertEquals(MessageActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        Seller.clickText(root, "发布商品");
        assertEquals(ProductPublishActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        // share store: the store share dialog opens and asks the server for the shop's share info
        int asked = server.callCount("xshop.shop.share.info.get");
        Screens.click(home.findViewById(R.id.iv_topbar_share));
        TestServer.await(() -> server.callCount("xshop.shop.share.info.get") > asked);
    }

    @Test
    public void aFailedHeadLoadOffersRetryThatReloads() {
        Seller.signIn();
        server.method("xshop.home.get", c -> {
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            HomeActivity home = Seller.launch();
            View empty = home.findViewById(R.id.empty_view);
            TestServer.await(() -> empty.getVisibility() == View.VISIBLE && Seller.texts(empty).size() > 1);
            List<String> shown = Seller.texts(empty);
            assertFalse(Seller.texts(home.findViewById(R.id.header_container)).contains("今日访客"));
            HomeHandlers.register(server);
            Seller.clickText(empty, shown.get(shown.size() - 1));
            Seller.awaitTexts(home.findViewById(R.id.header_container), "今日访客");
            TestServer.await(() -> empty.getVisibility() == View.GONE);
        } finally {
            HomeHandlers.register(server);
        }
    }

    @Test
    public void tabActionUrisResolveToTheTabFragments() {
        assertEquals(HomeFragment.class, BundleRouter.resolveFirst("beibeiaction://x/goto_home"));
        assertEquals(MarketFragment.class, BundleRouter.resolveFirst("beibeiaction://x/goto_market"));
        assertEquals(MemberHomeFragment.class, BundleRouter.resolveFirst("beibeiaction://x/goto_mine"));
    }
}
