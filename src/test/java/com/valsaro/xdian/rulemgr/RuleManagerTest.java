package com.valsaro.xdian.rulemgr;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.stubserver.VipHandlers;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.rulemgr.viewholder.RuleBlankViewHolder;
import com.valsaro.xdian.vip.SellerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RuleManagerTest extends SellerCase {

    /**
     * Counts the stored rules whose status is "disabled": statuses enabled, disabled, disabled
     * give 2. A rule without a status member makes getAsString fail on null.
     */
    private static int disabled() {
        int n = 0;
        for (JsonElement r : server.state("commission_rules", JsonObject.class).getAsJsonArray("rules")) {
            n += "disabled".equals(r.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void managerListsSchemesAndInvalidatesOne() {
        // The baseline is taken before the screen opens, so the header "已失效(n)" and the later n +
        // 1 checks both refer to it.
        int disabled = disabled();
        Activity a = Screens.open("xshop://bx/rule/manager");
        Seller.awaitTexts(a.getWindow().getDecorView(), "绩效方案", "团队业绩", "已失效(" + disabled + ")");
        assertNotNull(((ImageView) a.findViewById(R.id.iv_topbar_backpress)).getDrawable());
        for (String entry : new String[]{"新增方案", "团队业绩"}) {
            // Each icon is looked up under the parent of the entry's text, so the text and
            // banner_img must stay siblings in the layout.
            ImageView icon = (ImageView) ((View) Seller.viewWithText(a.getWindow().getDecorView(), entry).getParent()).findViewById(R.id.banner_img);
            // Icons load asynchronously, so this polls until a drawable is set rather than
            // asserting at once.
            TestServer.await(() -> icon.getDrawable() != null);
        }
        Seller.clickText(a.getWindow().getDecorView(), "使失效");
        confirm("确定");
        // The server's count is checked before the header, so a header that changes without the
        // server changing still fails the test.
        TestServer.await(() -> disabled() == disabled + 1);
        Seller.awaitTexts(a.getWindow().getDecorView(), "已失效(" + (disabled + 1) + ")");
    }

    @Test
    public void editOpensTheSchemeInTheForm() {
        Activity a = Screens.open("xshop://bx/rule/manager");
        Seller.awaitTexts(a.getWindow().getDecorView(), "编辑");
        View row = Seller.viewWithText(a.getWindow().getDecorView(), "编辑");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        String title = ((TextView) row.findViewById(R.id.rule_title)).getText().toString();
        Seller.clickText(a.getWindow().getDecorView(), "编辑");
        // Screens.next(a) is the intent the manager started, and starting it builds the edit
        // screen.
        Activity edit = Screens.start(Screens.next(a));
        Seller.awaitTexts(edit.getWindow().getDecorView(), "编辑绩效方案");
        TestServer.await(() -> field(edit.getWindow().getDecorView(), title) != null);
    }

    @Test
    public void aFailedLoadOffersARetryThatLoads() {
        // Every rule request fails with code "1", so the first load can only end in the 重新加载
        // state.
        server.method("xshop.cms.award.rule.get", c -> {
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            Activity a = Screens.open("xshop://bx/rule/manager");
            Seller.awaitTexts(a.getWindow().getDecorView(), "重新加载");
            // Normal handlers go back in before retrying so the second load succeeds. The finally
            // block registers them again in case an assertion fails first.
            VipHandlers.register(server);
            Seller.clickText(a.getWindow().getDecorView(), "重新加载");
            Seller.awaitTexts(a.getWindow().getDecorView(), "团队业绩", "元旦冲刺");
        } finally {
            VipHandlers.register(server);
        }
    }

    /** A blank row sent without bg_color is painted the page's base grey. */
    @Test
    public void aBlankWithoutAColourShowsTheBaseGrey() {
        // A single blank row whose only property is height 10, with no bg_color.
        server.method("xshop.cms.award.rule.get", c -> {
            JsonObject blank = new JsonObject();
            blank.addProperty("height", 10);
            return oneRowAnswer("type_blank", blank);
        });
        try {
            Activity a = Screens.open("xshop://bx/rule/manager");
            RecyclerView list = (RecyclerView) a.findViewById(R.id.rule_list);
            // Polls because position 0 has no holder until the answer is bound and laid out.
            TestServer.await(() -> list.findViewHolderForAdapterPosition(0) instanceof RuleBlankViewHolder);
            View blank = list.findViewHolderForAdapterPosition(0).itemView;
            // The row's background must be a ColorDrawable, otherwise the cast throws before the
            // colour is compared.
            assertEquals(0xFFF5F5F5, ((ColorDrawable) blank.getBackground()).getColor());
        } finally {
            VipHandlers.register(server);
        }
    }
}
