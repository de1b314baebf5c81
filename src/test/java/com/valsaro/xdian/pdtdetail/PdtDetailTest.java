package com.valsaro.xdian.pdtdetail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.pdtdetail.model.SKU;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PdtDetailTest {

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
    public void session() {
        Screens.reset();
        TestServer.login();
        BxShopInfo shop = new BxShopInfo();
        shop.shop_code = "S001";
        BxAccount.setCurrentShop(shop);
    }

    static Activity openDetail(String iid) {
        Activity detail = Screens.open("xshop://bx/product/detail?iid=" + iid);
        TestServer.await(() -> detail.findViewById(R.id.ev_empty).getVisibility() == View.GONE);
        return detail;
    }

    static List<View> find(View root, java.util.function.Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), match));
        }
        return found;
    }

    static View skuValue(Dialog dialog, String value) {
        List<View> views = find(dialog.getWindow().getDecorView(),
                v -> v.getTag() instanceof SKU.SKUValue && value.equals(((SKU.SKUValue) v.getTag()).value));
        assertEquals(value, 1, views.size());
        return views.get(0);
    }

    static Dialog openSkuDialog(Activity detail) {
        Screens.click(detail.findViewById(R.id.sku_promt_tv).getRootView().findViewById(R.id.sku_promt_tv));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailShowsGalleryTitleAndAddsTheChosenSkuToTheCart() {
        Activity detail = openDetail("9001");
        assertEquals("纯棉T恤", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.product_detail_viewpager)).getAdapter().getCount());
        View row = (View) detail.findViewById(R.id.sku_promt_tv).getParent();
        Screens.click(row);
        Dialog sku = ShadowDialog.getLatestDialog();
        assertNotNull(sku);
        assertTrue(skuValue(sku, "白色").isSelected()); // the first kind's first value is preselected
        Screens.click(skuValue(sku, "L"));
        Screens.click(sku.findViewById(R.id.add_cart));
        JsonObject catalog = server.state("product_catalog", JsonObject.class);
        TestServer.await(() -> catalog.getAsJsonArray("cart").size() == 1);
        assertEquals(900101, catalog.getAsJsonArray("cart").get(0).getAsJsonObject().get("sku_id").getAsLong());
    }

    @Test
    public void anOutOfStockSkuShowsTheEmptyStockToast() {
        Activity detail = openDetail("9001");
        Screens.click((View) detail.findViewById(R.id.sku_promt_tv).getParent());
        Dialog sku = ShadowDialog.getLatestDialog();
        Screens.click(skuValue(sku, "黑色"));
        Screens.click(skuValue(sku, "M"));
        assertEquals(detail.getString(R.string.empty_stock, "尺码"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProxyButtonAddsTheMarketItemToTheShop() {
        Activity detail = openDetail("9005");
        List<View> proxy = find(detail.findViewById(R.id.pdtdetail_bottom_container),
                v -> v instanceof TextView && "一键代理".contentEquals(((TextView) v).getText()));
        assertEquals(1, proxy.size());
        View button = proxy.get(0);
        while (!button.hasOnClickListeners()) button = (View) button.getParent();
        Screens.click(button);
        JsonObject catalog = server.state("product_catalog", JsonObject.class);
        TestServer.await(() -> catalog.getAsJsonObject("shelves").getAsJsonArray("S001").toString().contains("\"9005\""));
        TestServer.await(() -> "代理成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnknownItemShowsTheLoadFailedStateWithARetryButton() {
        Activity detail = Screens.open("xshop://bx/product/detail?iid=9999");
        View empty = detail.findViewById(R.id.ev_empty);
        TestServer.await(() -> !find(empty, v -> v instanceof android.widget.Button && v.isShown()).isEmpty());
        assertEquals(View.GONE, detail.findViewById(R.id.pdtdetail_bottom_container).getVisibility());
        int calls = server.callCount("xshop.item.detail.get");
        Screens.click(find(empty, v -> v instanceof android.widget.Button && v.isShown()).get(0));
        TestServer.await(() -> server.callCount("xshop.item.detail.get") == calls + 1);
    }
}
