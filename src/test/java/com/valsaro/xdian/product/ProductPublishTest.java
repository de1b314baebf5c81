package com.valsaro.xdian.product;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.product.publish.dialog.PublishConfirmDialog;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ProductPublishTest {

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

    static JsonObject item(String iid) {
        for (JsonElement e : server.state("product_catalog", JsonObject.class).getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("iid").getAsString().equals(iid)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void editingLoadsTheProductAndPublishingSavesTheNewTitle() {
        Activity publish = Screens.open("xshop://bx/product/publish?product_id=5101");
        EditText title = (EditText) publish.findViewById(R.id.et_title);
        TestServer.await(() -> "手作香皂".equals(title.getText().toString()));
        title.setText("手作香皂礼盒");
        Screens.click(publish.findViewById(R.id.publish_btn));
        TestServer.await(() -> "手作香皂礼盒".equals(item("9101").get("title").getAsString()));
        TestServer.await(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1800, item("9101").get("price").getAsInt());
    }

    @Test
    public void anEmptyFormListsWhatIsMissingAndSendsNothing() throws Exception {
        Activity publish = Screens.open("xshop://bx/product/publish");
        int before = server.callCount("xshop.product.create");
        Screens.click(publish.findViewById(R.id.publish_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PublishConfirmDialog && dialog.isShowing());
        Field f = PublishConfirmDialog.class.getDeclaredField("messages");
        f.setAccessible(true);
        assertTrue(((List<?>) f.get(dialog)).contains("· 标题一定要填写"));
        assertEquals(before, server.callCount("xshop.product.create"));
    }

    @Test
    public void pictureEditSetsTheChosenImageAsCoverAndPublishingKeepsThatOrder() {
        Activity publish = Screens.open("xshop://bx/product/publish?product_id=5102");
        EditText title = (EditText) publish.findViewById(R.id.et_title);
        TestServer.await(() -> "手工围巾".equals(title.getText().toString()));
        android.support.v7.widget.RecyclerView images = (android.support.v7.widget.RecyclerView) publish.findViewById(R.id.rv_imgs);
        TestServer.await(() -> images.getChildCount() >= 2);
        Screens.click(images.getChildAt(1).findViewById(R.id.iv_edit));
        Activity edit = Screens.start(Screens.next(publish));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) edit.findViewById(R.id.viewpage);
        assertEquals(1, pager.getCurrentItem());
        Screens.click(edit.findViewById(R.id.tv_setbg));
        assertTrue(edit.isFinishing());
        Screens.click(publish.findViewById(R.id.publish_btn));
        TestServer.await(() -> item("9102").getAsJsonArray("imgs").get(0).getAsString().endsWith("p9102b.png"));
    }
}
