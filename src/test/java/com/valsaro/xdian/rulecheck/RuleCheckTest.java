/*
 * Tests the team performance screen of the commission rules. It is reached by route and checked
 * for the default month, for a month picked in the date popup, and for a month with no data.
 * SellerCase reseeds the rule and customer state and signs in before each test.
 */
package com.valsaro.xdian.rulecheck;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.valsaro.minebex.R;
import com.valsaro.minebex.core.Screens;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.vip.SellerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RuleCheckTest extends SellerCase {

    @Test
    public void teamPerformanceShowsTheMonthsStaff() {
        Activity a = Screens.open("xshop://bx/rule/team");
        Seller.awaitTexts(a.getWindow().getDecorView(), "2026年12月", "张店长", "本月销售额 ¥26,000 · 提成 ¥1,300", "金牌分销员");
    }

    @Test
    public void pickingAMonthShowsThatMonthsStaff() {
        Activity a = pickMonth(11);
        Seller.awaitTexts(a.getWindow().getDecorView(), "2026年11月", "本月销售额 ¥6,100 · 提成 ¥488");
    }

    @Test
    public void aMonthWithoutPerformanceShowsTheEmptyState() {
        Activity a = pickMonth(10);
        Seller.awaitTexts(a.getWindow().getDecorView(), "2026年10月", "暂时没有团队绩效，快去搭建团队吧");
    }

    /** Opens team performance, then picks a month of the shown year in the date popup. */
    private static Activity pickMonth(int month) {
        Activity a = Screens.open("xshop://bx/rule/team");
        // Waiting for the default month and a staff name first means the page has loaded before
        // the date popup opens.
        Seller.awaitTexts(a.getWindow().getDecorView(), "2026年12月", "张店长");
        Screens.click(a.findViewById(R.id.rule_select_date));
        // The popup is the latest one Robolectric recorded for the application, which must be the
        // one the date row just opened.
        PopupWindow popup = shadowOf(Screens.app()).getLatestPopupWindow();
        List<NumberPicker> wheels = new ArrayList<>();
        pickers(popup.getContentView(), wheels);
        // The wheels are listed depth-first in layout order. Index 1 is the second picker, where
        // the month is set; the first keeps the shown year.
        wheels.get(1).setValue(month);
        Seller.clickText(popup.getContentView(), "确定");
        return a;
    }

    /**
     * Collects pickers depth-first into out but never looks inside a NumberPicker, so only
     * outermost pickers are listed.
     */
    private static void pickers(View root, List<NumberPicker> out) {
        if (root instanceof NumberPicker) out.add((NumberPicker) root);
        else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) pickers(((ViewGroup) root).getChildAt(i), out);
        }
    }
}
