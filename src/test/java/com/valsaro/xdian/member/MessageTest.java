/*
 * Robolectric tests of the signed-in seller's message screen, run against the stub server the
 * superclass starts for the class. Tests open the screen through its router URL, wait for texts in
 * its view tree with the Seller helpers and follow a tapped message to its target page. Two tests
 * swap the stub's handler for the message call to serve an empty list or an error, and register
 * the default home handlers again in finally so later tests in the class see the normal data.
 */
package com.valsaro.xdian.member;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.HomeHandlers;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.xdian.member.message.MessageActivity;
import com.valsaro.xdian.trade.order.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A tall screen lets more rows of the lists lay out at once, so texts further down the page are
 * present in the view tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MessageTest extends SignedInSeller {

    @Test
    public void messagesShowTradeMessagesAndOpenTheirTarget() {
        Activity page = Screens.open("xshop://bx/member/message");
        assertTrue(page instanceof MessageActivity);
        View root = page.getWindow().getDecorView();
        Seller.awaitTexts(root, "交易物流", "资产变更", "新订单", "你有一笔新订单 ¥59.00，请及时发货", "退款申请");
        // The tab strip shows each tab's unread count beside its title: 3 for trade and logistics,
        // 2 for asset changes.
        Seller.awaitTexts(page.findViewById(R.id.tab_strip), "交易物流", "3", "资产变更", "2");
        Seller.clickText(root, "新订单");
        assertEquals(OrderListActivity.class.getName(), Screens.next(page).getComponent().getClassName());
    }

    @Test
    public void theTabExtraOpensTheAssetMessages() {
        Bundle extras = new Bundle();
        // Tab "1" selects the second tab, so the page opens on the asset messages instead of the
        // first tab.
        extras.putString("tab", "1");
        assertTrue(HBRouter.open(Screens.app(), "xshop://bx/member/message", extras));
        Activity page = Screens.start(Screens.next());
        Seller.awaitTexts(page.getWindow().getDecorView(), "收益到账", "提现 ¥100.00 已到账");
    }

    @Test
    public void anEmptyListSaysThereAreNoMessages() {
        // Replaces the stub's message handler for this test only with a successful answer holding
        // no messages.
        server.method("xshop.member.message.get", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            r.add("messages", new JsonArray());
            return r;
        });
        try {
            Activity page = Screens.open("xshop://bx/member/message");
            Seller.awaitTexts(page.getWindow().getDecorView(), "暂时没有消息");
        } finally {
            HomeHandlers.register(server);
        }
    }

    @Test
    public void aFailedLoadOffersARetryThatReloads() {
        server.method("xshop.member.message.get", c -> {
            // A failing handler makes the load end in an error so the empty view shows its retry.
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            Activity page = Screens.open("xshop://bx/member/message");
            View empty = page.findViewById(R.id.empty_view);
            // The empty view holds more than one text only once the error message and its retry
            // action are both shown.
            TestServer.await(() -> Seller.texts(empty).size() > 1);
            List<String> shown = Seller.texts(empty);
            // Default handlers come back before the retry tap, so the reload gets the normal
            // messages.
            HomeHandlers.register(server);
            // The last text in the empty view is taken as the retry action, whatever its label.
            Seller.clickText(empty, shown.get(shown.size() - 1));
            Seller.awaitTexts(page.getWindow().getDecorView(), "新订单", "退款申请");
        } finally {
            HomeHandlers.register(server);
        }
    }
}
