/*
 * Covers the distributor rank screens against the commission_rules state. Its grades array is the
 * rank ladder, and its staff object maps a staff uid to a grade_id. The list screen, opened with
 * staff_uid, sets one person's rank. It asks for confirmation when the rank is above their sales
 * and refuses with a toast when the rank has changed on the server. The manager screen renames,
 * adds and deletes ranks and saves the whole ladder; each test checks the server state afterwards,
 * or that it is unchanged when the app rejects the input.
 */
package com.valsaro.xdian.grade;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.vip.SellerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GradeJobsTest extends SellerCase {

    /**
     * Live state, so each call reflects whatever the app has saved so far.
     */
    private static JsonObject cms() {
        return server.state("commission_rules", JsonObject.class);
    }

    /** Taps a ladder field showing this text, types into the input dialog and closes it. */
    private static void edit(Activity a, String shown, String typed) {
        Seller.clickText(a.getWindow().getDecorView(), shown);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText(typed);
        Screens.click(input.findViewById(R.id.iv_close));
    }

    @Test
    public void settingAStaffRankAboveTheirSalesNeedsConfirmation() {
        Activity a = Screens.open("xshop://bx/grade/list?staff_uid=2");
        Seller.awaitTexts(a.getWindow().getDecorView(), "见习分销员", "金牌分销员", "¥20000");
        Seller.clickText(a.getWindow().getDecorView(), "金牌分销员");
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The confirming button is the negative action, and it carries the adjust label.
        assertEquals("确认调整", ((TextView) confirm.getActionButton(DialogAction.NEGATIVE)).getText().toString());
        Screens.click(confirm.getActionButton(DialogAction.NEGATIVE));
        TestServer.await(a::isFinishing);
        // Staff 2 ends at grade 3, the rank that was tapped.
        assertEquals("3", cms().getAsJsonObject("staff").getAsJsonObject("2").get("grade_id").getAsString());
    }

    @Test
    public void theLadderSavesARenamedRank() {
        Activity a = Screens.open("xshop://bx/grade/manager");
        Seller.awaitTexts(a.getWindow().getDecorView(), "职级管理", "见习分销员", "银牌分销员");
        edit(a, "银牌分销员", "银卡分销员");
        Screens.click(a.findViewById(R.id.tv_save));
        TestServer.await(a::isFinishing);
        // The renamed rank is the second entry of the ladder, index 1.
        assertEquals("银卡分销员", cms().getAsJsonArray("grades").get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void anEmptyRankNameIsRejectedAndTheLadderKept() {
        Activity a = Screens.open("xshop://bx/grade/manager");
        Seller.awaitTexts(a.getWindow().getDecorView(), "见习分销员");
        // Snapshots the ladder as a string, so any change to it would fail the final check.
        String before = cms().getAsJsonArray("grades").toString();
        edit(a, "见习分销员", "");
        Screens.click(a.findViewById(R.id.tv_save));
        // The empty name is caught on save rather than while typing, and the activity stays open.
        TestServer.await(() -> "请输入职级名称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(before, cms().getAsJsonArray("grades").toString());
    }
    @Test
    public void theLadderSavesAnAddedRank() {
        Activity a = Screens.open("xshop://bx/grade/manager");
        Seller.awaitTexts(a.getWindow().getDecorView(), "见习分销员");
        // Scrolls before and after adding so that first the add button and then the new row's
        // empty fields can be reached.
        scrollToEnd(a.getWindow().getDecorView());
        Seller.clickText(a.getWindow().getDecorView(), "添加职级");
        scrollToEnd(a.getWindow().getDecorView());
        // The new row's fields are found by their placeholder texts.
        edit(a, "请输入", "钻石分销员");
        edit(a, "请输入销售额", "50000");
        Screens.click(a.findViewById(R.id.tv_save));
        TestServer.await(a::isFinishing);
        JsonArray grades = cms().getAsJsonArray("grades");
        // Three seeded ranks plus the added one, which is last at index 3.
        assertEquals(4, grades.size());
        assertEquals("钻石分销员", grades.get(3).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aRankTheServerNoLongerHasIsRefusedWithItsMessage() {
        Activity a = Screens.open("xshop://bx/grade/list?staff_uid=1");
        Seller.awaitTexts(a.getWindow().getDecorView(), "金牌分销员");
        // the rank is deleted on the server while the list is open
        cms().getAsJsonArray("grades").get(2).getAsJsonObject().addProperty("grade_id", "30");
        Seller.clickText(a.getWindow().getDecorView(), "金牌分销员");
        confirm("确认调整");
        TestServer.await(() -> "该职级已被删除，请刷新后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // Staff 1 keeps grade 2, because the refused change is never saved.
        assertEquals("2", cms().getAsJsonObject("staff").getAsJsonObject("1").get("grade_id").getAsString());
    }

    @Test
    public void aDeletedRankMovesItsStaffToTheLowestRank() {
        Activity a = Screens.open("xshop://bx/grade/manager");
        Seller.awaitTexts(a.getWindow().getDecorView(), "见习分销员", "银牌分销员", "删除");
        Seller.clickText(a.getWindow().getDecorView(), "删除");
        confirm("确认删除");
        Screens.click(a.findViewById(R.id.tv_save));
        TestServer.await(a::isFinishing);
        assertEquals(2, cms().getAsJsonArray("grades").size());
        // After the save, the ladder has one rank fewer and staff 1 has moved from grade 2 to
        // grade 1.
        assertEquals("1", cms().getAsJsonObject("staff").getAsJsonObject("1").get("grade_id").getAsString());
    }
}
