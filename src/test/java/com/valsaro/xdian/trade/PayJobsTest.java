package com.valsaro.xdian.trade;

import android.app.Activity;

import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.hybrid.HybridActionBusinessPayTrade;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Pay from a web page: every channel ends unpaid and the page is told so. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static JSONObject pay(Activity page, String method) throws Exception {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        HybridActionCallback callback = (HybridActionError error, Object data) -> answer.set(new Object[]{error, data});
        new HybridActionBusinessPayTrade().doAction(new JSONObject("{\"pay_type\":\"" + method
                + "\",\"tid\":1002,\"token\":\"t\",\"confirm\":{\"real_payment\":4550,\"ts\":1700000000}}"), null, page, callback);
        TestServer.await(() -> answer.get() != null);
        assertNull(answer.get()[0]);
        return new JSONObject((String) answer.get()[1]);
    }

    @Before
    public void signIn() {
        Seller.signIn();
    }

    @Test
    public void everyPayChannelAnswersThePageUnpaid() throws Exception {
        Activity page = Screens.open("xshop://bx/trade/order_manager");
        for (String method : new String[]{"alipay", "huabei", "bdpay", "weixin"}) {
            JSONObject result = pay(page, method);
            assertEquals(method, 1, result.getInt("status"));
            assertEquals("支付失败", result.getString("message"));
        }
        // Alipay, Huabei and BD asked the gateway; WeChat stopped before it (no WeChat app).
        assertEquals(3, server.callCount("minebex.module.trade.pay"));
    }

    @Test
    public void aPageWithoutConfirmParametersGetsAnError() throws Exception {
        Activity page = Screens.open("xshop://bx/trade/order_manager");
        AtomicReference<HybridActionError> error = new AtomicReference<>();
        new HybridActionBusinessPayTrade().doAction(new JSONObject("{\"pay_type\":\"alipay\"}"), null, page, (e, d) -> error.set(e));
        assertEquals("网络异常", error.get().getMessage());
    }
}
