package com.valsaro.xdian.market;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MarketTabTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static MarketFragment marketOf(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketFragment && f.isAdded()) return (MarketFragment) f;
        }
        return null;
    }

    @Test
    public void marketTabShowsCategoriesAndTheFirstCategorysProducts() {
        Seller.signIn();
        HomeActivity home = Seller.launch();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_market).getVisibility());
        Screens.click(home.findViewById(R.id.tab_market));
        MarketFragment market = marketOf(home);
        assertNotNull(market);
        List<MarketConfig.MarketSourceCategory> categories = MarketConfig.getSourceCategories();
        Seller.awaitTexts(market.getView(), categories.get(0).title, categories.get(1).title, categories.get(2).title);
        View firstPage = market.getChildFragmentManager().getFragments().get(0).getView();
        Seller.awaitTexts(firstPage, "纯棉T恤", "牛仔裤");
        List<String> shown = Seller.texts(firstPage);
        assertFalse(shown.toString(), shown.contains("北欧马克杯"));
        Seller.clickText(firstPage, "牛仔裤");
        assertEquals(PdtDetailActivity.class.getName(), Screens.next(home).getComponent().getClassName());
    }

    @Test
    public void marketTabIsHiddenForAShopWithoutProxyProducts() {
        Seller.signIn();
        HomeActivity home = Seller.launch();
        BxShopInfo shop = new BxShopInfo();
        shop.shop_code = "S002";
        shop.name = "二号店";
        BxAccount.setCurrentShop(shop);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.tab_market).getVisibility());
        assertEquals(View.GONE, Seller.launch().findViewById(R.id.tab_market).getVisibility());
    }
}
