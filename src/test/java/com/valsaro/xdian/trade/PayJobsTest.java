/*
 * Checks the pay action that a web page triggers through the hybrid JS bridge. Each test adds its
 * own trade by copying seeded order 1002, then sends a businessPayTrade message from a fresh web
 * screen. It reads back the JavaScript that the app evaluated as its answer, along with the
 * server's pay call count and the trade's pay_method. Every channel ends unpaid here, so each
 * answer carries status 1 and a failure text; the cases differ only in whether the server was
 * asked and recorded a method.
 */
package com.valsaro.xdian.trade;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.R;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.TestServer;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.hybrid.HybridActionBusinessPayTrade;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay from a web page: a payable trade reaches its channel, which ends unpaid, and the page is told so. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends SignedInSeller {

    /** A trade of the test's own: a copy of the seeded unpaid order under another id and status. */
    private static JsonObject trade(String tid, String status) {
        JsonObject own = Trade.order(server, "1002").deepCopy();
        own.addProperty("oid", tid);
        own.addProperty("status", status);
        // The copy is appended to the live state, so it lasts only until the next reseed in
        // signIn.
        server.state("trade_orders", JsonObject.class).getAsJsonArray("orders").add(own);
        return own;
    }

    /** A web page asks to pay through the web screen's JS bridge; what the page is answered. */
    private static String pay(String method, String tid, int fen) {
        // The page address is percent-encoded, so the route's query carries it as a single url
        // value.
        Activity page = Screens.open("xshop://bx/base/webview?url=http%3A%2F%2Fm.stub%2Fpay");
        WebView web = ((HBWebView) page.findViewById(R.id.activity_webview)).getRefreshableView();
        ShadowWebView shadow = shadowOf(web);
        ((HybridBridge) shadow.getJavascriptInterface("WebViewJavascriptBridge")).sendMessage("{\"id\":3,\"target\":\"businessPayTrade\","
                + "\"data\":{\"pay_type\":\"" + method + "\",\"tid\":" + tid + ",\"token\":\"t\",\"confirm\":{\"real_payment\":" + fen + ",\"ts\":1700000000}}}");
        // Every call opens a new page, so the first script evaluated on its WebView is the answer
        // to this message.
        TestServer.await(() -> shadow.getLastEvaluatedJavascript() != null);
        return shadow.getLastEvaluatedJavascript();
    }

    @Override
    @Before
    public void signIn() {
        // The reseed comes first, so trades that earlier tests appended are gone before sign-in.
        TestServer.reseed(server, "trade_orders");
        super.signIn();
    }

    @Test
    public void aPayableTradeGoesToItsChannelWhichAnswersThePageUnpaid() {
        trade("1718", "1");
        // The count is compared against this baseline rather than zero, since setup may already
        // have called the method.
        int calls = server.callCount("minebex.module.trade.pay");
        for (String method : new String[]{"alipay", "huabei", "bdpay", "weixin"}) {
            String js = pay(method, "1718", 4550);
            assertTrue(method + ": " + js, js.contains("\"status\":1") && js.contains("支付失败"));
            // After every channel the trade stays at status "1": nothing marks it paid.
            assertEquals("1", Trade.order(server, "1718").get("status").getAsString());
        }
        // Alipay and Huabei got the trade's pay parameters for their SDK (which answers unpaid);
        // BD installments stay unpaid at the gateway; WeChat stopped before it (no WeChat app).
        assertEquals("huabei", Trade.order(server, "1718").get("pay_method").getAsString());
        assertEquals(calls + 3, server.callCount("minebex.module.trade.pay"));
    }

    @Test
    public void aPaidOrUnknownTradeOrAWrongAmountGetsNoPayParameters() {
        trade("1719", "2");
        trade("1720", "1");
        int calls = server.callCount("minebex.module.trade.pay");
        // Three refusals: 1719 is already past status "1", 1799 was never created, and 1720 is
        // payable but is sent 100 instead of 4550.
        for (String[] t : new String[][]{{"1719", "4550"}, {"1799", "4550"}, {"1720", "100"}}) {
            String js = pay("alipay", t[0], Integer.parseInt(t[1]));
            assertTrue(js, js.contains("\"status\":1") && js.contains("支付失败"));
        }
        // Each refused case still costs one server call; the refusal comes from the server, and no
        // pay_method is written.
        assertEquals(calls + 3, server.callCount("minebex.module.trade.pay"));
        assertFalse(Trade.order(server, "1719").has("pay_method"));
        assertFalse(Trade.order(server, "1720").has("pay_method"));
    }

    @Test
    public void aDeviceSetToGermanSendsTheAmountWithAPoint() {
        trade("1721", "1");
        Locale device = Locale.getDefault();
        // The locale is changed process-wide and restored in finally, so later tests run under the
        // device's locale even if pay throws.
        Locale.setDefault(Locale.GERMANY);
        try {
            pay("alipay", "1721", 4550);
        } finally {
            Locale.setDefault(device);
        }
        // Only a payable trade with a matching amount gets a pay_method, so its presence shows
        // that the amount sent under this locale was accepted.
        assertEquals("alipay", Trade.order(server, "1721").get("pay_method").getAsString());
    }

    @Test
    public void aPageWithoutConfirmParametersGetsAnError() throws Exception {
        Activity page = Screens.open("xshop://bx/trade/order_manager");
        AtomicReference<HybridActionError> error = new AtomicReference<>();
        // The action is called directly, with no page, token, tid or confirm; the callback only
        // stores the error that it is given.
        new HybridActionBusinessPayTrade().doAction(new JSONObject("{\"pay_type\":\"alipay\"}"), null, page, (e, d) -> error.set(e));
        assertEquals("网络异常", error.get().getMessage());
    }
}
