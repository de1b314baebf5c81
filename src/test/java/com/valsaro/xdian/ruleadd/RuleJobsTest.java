/*
 * Robolectric tests for the screens that add, edit and review commission schemes, run against the
 * stub server's "commission_rules" state. rules() reads that state each time it is called, so
 * counts taken before and after a save show what the save changed. The form helpers field,
 * pickDate, picker and oneRowAnswer come from SellerCase. Edits are sent by tapping the bottom
 * container, and a successful save is recognised by the activity finishing. The last test replaces
 * one server method for its own run and registers VipHandlers again in a finally block.
 */
package com.valsaro.xdian.ruleadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.VipHandlers;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.vip.SellerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RuleJobsTest extends SellerCase {

    /**
     * The rules array is read live from the server's state. The tests treat index 0 as rule 1 and
     * index 2 as rule 3.
     */
    private static JsonArray rules() {
        return server.state("commission_rules", JsonObject.class).getAsJsonArray("rules");
    }

    @Test
    public void editingASchemeRejectsAnEmptyNameThenSaves() {
        Activity a = Screens.open("xshop://bx/rule/edit?rule_id=1");
        Seller.awaitTexts(a.getWindow().getDecorView(), "编辑绩效方案", "12月销售提成", "全部商品");
        EditText name = field(a.getWindow().getDecorView(), "12月销售提成");
        // Clearing the name makes the first save fail with a toast.
        name.setText("");
        Screens.click(a.findViewById(R.id.bottom_container));
        TestServer.await(() -> "请输入方案名称".equals(ShadowToast.getTextOfLatestToast()));
        // The activity not finishing shows that nothing was saved.
        assertFalse(a.isFinishing());
        name.setText("12月冲刺提成");
        Screens.click(a.findViewById(R.id.bottom_container));
        TestServer.await(a::isFinishing);
        assertEquals("12月冲刺提成", rules().get(0).getAsJsonObject().getAsJsonObject("values").get("rule_name").getAsString());
    }

    @Test
    public void aNewSchemeWithoutDatesIsNotAdded() {
        Activity a = Screens.open("xshop://bx/rule/add");
        Seller.awaitTexts(a.getWindow().getDecorView(), "新增绩效方案", "方案名称");
        int count = rules().size();
        Screens.click(a.findViewById(R.id.bottom_container));
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("请"));
        assertFalse(a.isFinishing());
        assertEquals(count, rules().size());
    }

    @Test
    public void reviewShowsASchemeReadOnly() {
        Activity a = Screens.open("xshop://bx/rule/review?rule_id=2");
        Seller.awaitTexts(a.getWindow().getDecorView(), "查看绩效方案", "双十一冲刺");
        // In review mode the save bar is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.bottom_container).getVisibility());
    }

    @Test
    public void aNewSchemeIsAddedWithDatesAndCommission() {
        Activity a = Screens.open("xshop://bx/rule/add");
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "新增绩效方案", "方案名称");
        field(root, "请输入方案名称").setText("元宵冲刺");
        // The last argument picks which choice the date picker uses, 0 for the start and 1 for the
        // end.
        pickDate(root, "开始时间", 0);
        pickDate(root, "结束时间", 1);
        Seller.clickText(root, "提成规则");
        Activity detail = Screens.start(Screens.next(a));
        Seller.awaitTexts(detail.getWindow().getDecorView(), "开启提成");
        ((Switch) detail.findViewById(R.id.button_switch)).setChecked(true);
        // The idle lets the screen react to the switch before the rate field is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        field(detail.getWindow().getDecorView(), "请输入").setText("5");
        // The rule detail screen is closed before the form is saved.
        detail.finish();
        int count = rules().size();
        Screens.click(a.findViewById(R.id.bottom_container));
        TestServer.await(a::isFinishing);
        assertEquals(count + 1, rules().size());
        // The new rule must sit at the old count's index, which is the end of the array.
        JsonObject added = rules().get(count).getAsJsonObject().getAsJsonObject("values");
        assertEquals("元宵冲刺", added.get("rule_name").getAsString());
        assertEquals("5", added.get("cms_rate").getAsString());
    }

    @Test
    public void aSchemeIsLimitedToProductsChosenFromTheForm() {
        Activity a = Screens.open("xshop://bx/rule/edit?rule_id=3");
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "编辑绩效方案", "全部商品");
        TestServer.await(() -> field(root, "元旦冲刺") != null);
        Seller.clickText(root, "适用商品");
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picker value 1 selects the option that starts the product picking screen.
        picker(options).setValue(1);
        Seller.clickText(options, "确定");
        Intent request = Screens.next(a);
        Activity pick = Screens.start(request);
        Seller.awaitTexts(pick.getWindow().getDecorView(), "牛仔裤", "帆布鞋");
        Seller.clickText(pick.getWindow().getDecorView(), "牛仔裤");
        Screens.click(pick.findViewById(R.id.tv_confirm));
        // The picker's result is delivered to the form by hand through receiveResult.
        shadowOf(a).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Seller.awaitTexts(root, "指定商品:1件");
        Screens.click(a.findViewById(R.id.bottom_container));
        TestServer.await(a::isFinishing);
        // After saving, rule 3's range must read include:9002.
        assertEquals("include:9002", rules().get(2).getAsJsonObject().getAsJsonObject("values").get("product_range").getAsString());
    }

    /** A delete row sent without title_color or content_color shows its title grey and its delete text in the main colour. */
    @Test
    public void aDeleteRowWithoutColoursShowsTheMainGreyAndMainColour() {
        // The stub is replaced for this test only, with a single delete row that has no colour
        // fields.
        server.method("xshop.cms.award.rule.op.text.get", c -> {
            JsonObject del = new JsonObject();
            del.addProperty("title", "阶梯");
            del.addProperty("content", "删除");
            del.addProperty("action_type", "del");
            return oneRowAnswer("type_template_del", del);
        });
        try {
            Activity a = Screens.open("xshop://bx/rule/add");
            View root = a.getWindow().getDecorView();
            Seller.awaitTexts(root, "阶梯", "删除");
            // The row is the parent of the view showing 删除.
            View row = (View) Seller.viewWithText(root, "删除").getParent();
            assertEquals(ContextCompat.getColor(a, R.color.xsdk_main_gray), ((TextView) row.findViewById(R.id.txt_title)).getCurrentTextColor());
            assertEquals(ContextCompat.getColor(a, R.color.xsdk_main_color), ((TextView) row.findViewById(R.id.tv_delete)).getCurrentTextColor());
        } finally {
            // The default stub handlers are registered again even when an assertion fails.
            VipHandlers.register(server);
        }
    }
}
