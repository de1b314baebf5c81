package com.valsaro.xdian.ruleadd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RuleJobsTest {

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
    public void signIn() {
        Seller.signIn();
    }

    private static JsonArray rules() {
        return server.state("p9_cms", JsonObject.class).getAsJsonArray("rules");
    }

    private static EditText field(View root, String text) {
        if (root instanceof EditText && (text.contentEquals(((EditText) root).getText())
                || ((EditText) root).getText().length() == 0 && text.contentEquals(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText e = field(((ViewGroup) root).getChildAt(i), text);
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void managerListsSchemesAndInvalidatesOne() {
        int disabled = disabled();
        Activity a = Screens.open("xshop://bx/rule/manager");
        Seller.awaitTexts(a.getWindow().getDecorView(), "绩效方案", "团队业绩", "已失效(" + disabled + ")");
        Seller.clickText(a.getWindow().getDecorView(), "使失效");
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        for (DialogAction action : DialogAction.values()) {
            if ("确定".contentEquals(((TextView) d.getActionButton(action)).getText())) Screens.click(d.getActionButton(action));
        }
        TestServer.await(() -> disabled() == disabled + 1);
        Seller.awaitTexts(a.getWindow().getDecorView(), "已失效(" + (disabled + 1) + ")");
    }

    private static int disabled() {
        int n = 0;
        for (com.google.gson.JsonElement r : rules()) n += "disabled".equals(r.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
        return n;
    }

    @Test
    public void editingASchemeRejectsAnEmptyNameThenSaves() {
        Activity a = Screens.open("xshop://bx/rule/edit?rule_id=1");
        Seller.awaitTexts(a.getWindow().getDecorView(), "编辑绩效方案", "12月销售提成", "全部商品");
        EditText name = field(a.getWindow().getDecorView(), "12月销售提成");
        name.setText("");
        Screens.click(a.findViewById(R.id.bottom_container));
        TestServer.await(() -> "请输入方案名称".equals(ShadowToast.getTextOfLatestToast()));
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
        assertEquals(View.GONE, a.findViewById(R.id.bottom_container).getVisibility());
    }

    @Test
    public void teamPerformanceShowsTheMonthsStaff() {
        Activity a = Screens.open("xshop://bx/rule/team");
        Seller.awaitTexts(a.getWindow().getDecorView(), "2026年12月", "张店长", "本月销售额 ¥26,000 · 提成 ¥1,300", "金牌分销员");
        assertTrue(server.callCount("xshop.cms.performance.list") > 0);
    }
    @Test
    public void aNewSchemeIsAddedWithDatesAndCommission() {
        Activity a = Screens.open("xshop://bx/rule/add");
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "新增绩效方案", "方案名称");
        field(root, "请输入方案名称").setText("元宵冲刺");
        pickDate(root, "开始时间", 0);
        pickDate(root, "结束时间", 1);
        Seller.clickText(root, "提成规则");
        Activity detail = Screens.start(Screens.next(a));
        Seller.awaitTexts(detail.getWindow().getDecorView(), "开启提成");
        ((Switch) detail.findViewById(R.id.button_switch)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        field(detail.getWindow().getDecorView(), "请输入").setText("5");
        detail.finish();
        int count = rules().size();
        Screens.click(a.findViewById(R.id.bottom_container));
        TestServer.await(a::isFinishing);
        assertEquals(count + 1, rules().size());
        JsonObject added = rules().get(count).getAsJsonObject().getAsJsonObject("values");
        assertEquals("元宵冲刺", added.get("rule_name").getAsString());
        assertEquals("5", added.get("cms_rate").getAsString());
    }

    /** Taps the date row and confirms the picker, moved on by some years. */
    private static void pickDate(View root, String row, int years) {
        Seller.clickText(root, row);
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = picker(picker.getWindow().getDecorView());
        year.setValue(year.getValue() + years);
        Seller.clickText(picker.getWindow().getDecorView(), "确定");
    }

    private static NumberPicker picker(View root) {
        if (root instanceof NumberPicker) return (NumberPicker) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NumberPicker p = picker(((ViewGroup) root).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
