/*
 * Robolectric tests of the team features: the home team tab, the structure tree, staff sales, join
 * applies, permissions, picking subordinates or superiors, and nickname edits. Each test opens a
 * screen, either by route or through HomeActivity's team tab, acts on it with Seller and Screens,
 * then polls the server's "team_shop" state through staff and parent. The server and its state are
 * shared between tests. Any test that inserts its own staff or sale items, or replaces a handler,
 * undoes that in finally by reseeding "team_shop", removing the same objects, or calling
 * TeamHandlers.register.
 */
package com.valsaro.xdian.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.xdian.home.HomeActivity;
import com.valsaro.stubserver.StubServer;
import com.valsaro.stubserver.TeamHandlers;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.xdian.team.home.TeamHomeFragment;
import com.valsaro.xdian.team.review.TeamStaffReviewActivity;
import com.valsaro.xdian.team.select.TeamSelectStaffActivity;
import com.valsaro.xdian.team.stuff.StaffDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team jobs from the program's start: tab, structure, sales, reviews, permissions, superiors and nicknames. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest extends SignedInSeller {

    /**
     * Every helper below reaches the "team_shop" state through this call rather than keeping a
     * reference.
     */
    private static JsonObject state() {
        return server.state("team_shop", JsonObject.class);
    }

    /**
     * Linear search on staff_uid that returns the first match, or null when none matches. Tests
     * use the null to check that a staff was or was not added. Every entry needs an integer
     * staff_uid.
     */
    private static JsonObject staff(int uid) {
        for (JsonElement e : state().getAsJsonArray("staff")) {
            if (e.getAsJsonObject().get("staff_uid").getAsInt() == uid) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Fails with a NullPointerException when no staff has this uid, because staff returns null.
     */
    private static int parent(int uid) {
        return staff(uid).get("parent_uid").getAsInt();
    }

    private static View open(String route) {
        return Screens.open("xshop://" + route).getWindow().getDecorView();
    }

    private static void awaitToast(String text) {
        // Polls because the toast appears only after the server answers. Only the latest toast is
        // compared, so a later toast hides an earlier one.
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the home's team tab and waits for its page. */
    private static View teamTab(HomeActivity home) {
        Screens.click(home.findViewById(R.id.tab_team));
        // The fragment counts only once it has a view, so this waits out the tab switch before
        // getView is used.
        TestServer.await(() -> teamFragment(home) != null);
        return teamFragment(home).getView();
    }

    /** Opens the menu of the structure's row that shows this name and taps the item. */
    private static void rowMenu(View structure, String name, String item) {
        View row = Seller.viewWithText(structure, name);
        while (row.findViewById(R.id.view_more) == null) row = (View) row.getParent();
        Screens.click(row.findViewById(R.id.view_more));
        // The menu is a popup, found as the latest popup the app showed, so it must be read right
        // after view_more is tapped.
        Seller.clickText(shadowOf(Screens.app()).getLatestPopupWindow().getContentView(), item);
    }

    /**
     * Returns the first attached TeamHomeFragment, or null while none has a view yet.
     */
    private static Fragment teamFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeamHomeFragment && f.getView() != null) return f;
        }
        return null;
    }

    @Test
    public void teamTabShowsStaffAndPendingApplies() {
        HomeActivity home = Seller.launch();
        View root = teamTab(home);
        Seller.awaitTexts(root, "团队", "加入申请", "团队结构");
        RecyclerView list = ((PullToRefreshRecyclerView) root.findViewById(R.id.pull_to_refresh_rv)).getRefreshableView();
        // A RecyclerView binds only the rows that fit, so it scrolls to the last item before
        // looking for the bottom row's text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Seller.awaitTexts(root, "店员小孙");
    }

    /** The tab's sort reaches the server: most subordinates first, then (tapped again) fewest first. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp") // every row on the screen
    public void theTeamTabSortsTheStaffByTheChosenTab() {
        // Each entry is uid, nickname and parent uid. Three members under 71, and 71 under the
        // owner 1001, give the counts in the comment below.
        String[][] own = {{"71", "组长阿甲", "1001"}, {"72", "组员一", "71"}, {"73", "组员二", "71"}, {"74", "组员三", "71"}};
        for (String[] m : own) {
            // Copies staff 6 so that every new row has all the fields the screen reads, then
            // overrides the three that differ.
            JsonObject st = staff(6).deepCopy();
            st.addProperty("staff_uid", Integer.parseInt(m[0]));
            st.addProperty("staff_nick", m[1]);
            st.addProperty("parent_uid", Integer.parseInt(m[2]));
            state().getAsJsonArray("staff").add(st);
        }
        try {
            HomeActivity home = Seller.launch();
            View root = teamTab(home);
            Seller.awaitTexts(root, "团队人数", "店主小美");
            // The first tap sorts by 团队人数 with the most subordinates first.
            Seller.clickText(root, "团队人数");
            // owner 4, 组长阿甲 3, 店员小王 1, the rest none
            TestServer.await(() -> before(root, "店主小美", "组长阿甲") && before(root, "组长阿甲", "店员小王"));
            Seller.clickText(root, "团队人数");
            // The second tap reverses the order. The owner, who has the most subordinates, is
            // accepted either below 店员小王 or absent from the shown texts.
            TestServer.await(() -> before(root, "店员小李", "店员小王")
                    && (!Seller.texts(root).contains("店主小美") || before(root, "店员小王", "店主小美")));
        } finally {
            // The reseed drops the four added rows whether or not the waits succeeded.
            TestServer.reseed(server, "team_shop");
        }
    }

    /**
     * Compares the first positions in Seller.texts order. The result is false while either text is
     * missing, so it can be polled until both appear.
     */
    private static boolean before(View root, String first, String second) {
        java.util.List<String> shown = Seller.texts(root);
        return shown.contains(first) && shown.contains(second) && shown.indexOf(first) < shown.indexOf(second);
    }

    @Test
    public void structureShowsTheOwnersSubordinates() {
        Seller.awaitTexts(open("bx/team/stucture"), "组织架构", "店主小美", "店员小王");
    }

    @Test
    public void staffSalesShowsBasicInfoAndSales() {
        Seller.awaitTexts(open("bx/team/staff_sales?staff_uid=2"), "店员小王", "13900000002", "99.00");
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp") // the sale's row on the screen
    public void aSaleOfTwoProductsListsThemOneBelowTheOther() {
        // Copies the first item of the first sale and changes only its title, so the sale has two
        // items that differ only in name.
        JsonArray items = state().getAsJsonArray("sales").get(0).getAsJsonObject().getAsJsonArray("items");
        JsonObject second = items.get(0).getAsJsonObject().deepCopy();
        second.addProperty("title", "亚麻衬衫");
        synchronized (items) {
            items.add(second);
        }
        try {
            View sales = open("bx/team/staff_sales?staff_uid=2");
            Seller.awaitTexts(sales, "纯棉T恤", "亚麻衬衫");
            int[] first = new int[2], next = new int[2];
            View shirt = Seller.viewWithText(sales, "纯棉T恤");
            shirt.getLocationOnScreen(first);
            Seller.viewWithText(sales, "亚麻衬衫").getLocationOnScreen(next);
            // The second item's top must not be above the first item's bottom. For example, the
            // first at y 400 with height 120 needs the second at 520 or lower.
            assertTrue(next[1] >= first[1] + shirt.getHeight());
        } finally {
            TestServer.reseed(server, "team_shop");
        }
    }

    @Test
    public void acceptingAnApplyAddsTheStaffAndASecondAnswerIsRefused() {
        View root = open("bx/team/staff_review");
        Seller.awaitTexts(root, "申请人甲");
        View accept = root.findViewById(R.id.staff_review_accept);
        Screens.click(accept);
        // Accepting the first apply adds staff uid 4 and sets that apply's status to "1".
        TestServer.await(() -> staff(4) != null);
        assertEquals("1", state().getAsJsonArray("applies").get(0).getAsJsonObject().get("apply_status").getAsString());
        // The same button sends a second answer to an apply that is already handled, and the
        // server refuses it with the toast below.
        Screens.click(accept);
        awaitToast("该申请已处理");
    }

    @Test
    public void aRefusedApplyAddsNoStaff() {
        View root = open("bx/team/staff_review");
        Seller.awaitTexts(root, "申请人乙");
        View row = Seller.viewWithText(root, "申请人乙");
        while (row.findViewById(R.id.staff_review_refuse) == null) row = (View) row.getParent();
        Screens.click(row.findViewById(R.id.staff_review_refuse));
        // The second apply becomes status "2", and staff uid 7 must not have been created.
        TestServer.await(() -> "2".equals(state().getAsJsonArray("applies").get(1).getAsJsonObject().get("apply_status").getAsString()));
        assertEquals(null, staff(7));
    }

    @Test
    public void savedPermissionsReachTheServer() {
        View root = open("bx/team/staff_permission?staff_uid=2");
        Seller.awaitTexts(root, "订单管理", "商品管理");
        assertNotNull(((ImageView) root.findViewById(R.id.team_title_back)).getDrawable());
        // After 商品管理 is tapped and the permissions saved, staff 2 must hold exactly two
        // permissions.
        Seller.clickText(root, "商品管理");
        Screens.click(root.findViewById(R.id.permission_save));
        TestServer.await(() -> staff(2).getAsJsonArray("permissions").size() == 2);
    }

    @Test
    public void pickedSubordinatesMoveUnderTheStaff() {
        // type=sub picks subordinates for staff 5. Choosing 店员小孙 must make 5 the parent of uid 6,
        // and the screen then closes.
        Activity a = Screens.open("xshop://bx/team/staff_select?type=sub&staff_uid=5");
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "店员小孙");
        Seller.clickText(root, "店员小孙");
        Screens.click(root.findViewById(R.id.team_select_staff_bottom));
        TestServer.await(() -> parent(6) == 5);
        TestServer.await(a::isFinishing);
    }

    @Test
    public void aNewSuperiorIsSaved() {
        // type=parent picks a superior for staff 6. Choosing 店员小王 must make uid 2 its parent.
        Activity a = Screens.open("xshop://bx/team/staff_edit_parent?type=parent&staff_uid=6");
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "店员小王");
        Seller.clickText(root, "店员小王");
        Screens.click(root.findViewById(R.id.team_select_staff_bottom));
        TestServer.await(() -> parent(6) == 2);
        TestServer.await(a::isFinishing);
    }

    @Test
    public void confirmingWithNothingPickedAsksToChoose() {
        Activity a = Screens.open("xshop://bx/team/staff_select?type=sub&staff_uid=6");
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "店员小王");
        // The call count is taken before the tap, so the check below proves that no update request
        // was sent.
        int before = server.callCount("xshop.staff.sub.alt.update");
        Screens.click(root.findViewById(R.id.team_select_staff_bottom));
        // Checked without polling, because the refusal happens on the screen with no server round
        // trip.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.callCount("xshop.staff.sub.alt.update"));
        assertFalse(a.isFinishing());
    }

    /** 团队结构 → a row's menu → 修改上级: the orange bar at the bottom reads 确定, and picking a superior moves the staff under them. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp") // every row on the screen
    public void theStructureRowMenuPicksANewSuperiorUnderTheWordConfirm() {
        JsonArray staff = state().getAsJsonArray("staff");
        // Both new rows are copies of staff 2 that get their own uid and nickname.
        JsonObject lead = staff(2).deepCopy(), member = staff(2).deepCopy();
        lead.addProperty("staff_uid", 8811);
        lead.addProperty("staff_nick", "店员阿青");
        member.addProperty("staff_uid", 8812);
        member.addProperty("staff_nick", "店员阿蓝");
        synchronized (staff) {
            staff.add(lead);
            staff.add(member);
        }
        try {
            View structure = open("bx/team/stucture");
            Seller.awaitTexts(structure, "店员阿蓝");
            rowMenu(structure, "店员阿蓝", "修改上级");
            // The intent the menu item started is started here to build the picker screen.
            View root = Screens.start(Screens.next()).getWindow().getDecorView();
            Seller.awaitTexts(root, "修改上级", "店员阿青");
            // The text is looked up only inside the bottom bar, so a 确定 elsewhere on the screen
            // would not satisfy the check.
            Seller.awaitTexts(root.findViewById(R.id.team_select_staff_bottom), "确定");
            Seller.clickText(root, "店员阿青");
            Seller.clickText(root.findViewById(R.id.team_select_staff_bottom), "确定");
            TestServer.await(() -> parent(8812) == 8811);
        } finally {
            // Removes the same objects that were added, holding the same lock, even when a wait
            // fails.
            synchronized (staff) {
                staff.remove(lead);
                staff.remove(member);
            }
        }
    }

    @Test
    public void aSubordinateAsSuperiorIsRefused() {
        // Staff 2 sits under the owner 1001. Picking 店员小李, one of staff 2's own subordinates, as
        // superior must fail with 操作失败, leave the parent at 1001, and keep the screen open.
        Activity a = Screens.open("xshop://bx/team/staff_edit_parent?type=parent&staff_uid=2");
        View root = a.getWindow().getDecorView();
        Seller.awaitTexts(root, "店员小李");
        Seller.clickText(root, "店员小李");
        Screens.click(root.findViewById(R.id.team_select_staff_bottom));
        awaitToast("操作失败");
        assertEquals(1001, parent(2));
        assertFalse(a.isFinishing());
    }

    @Test
    public void nicknameEditedFromStaffDetailIsSavedAndAnEmptyOneRefused() {
        View detail = open("bx/team/staff_sales?staff_uid=5");
        Seller.awaitTexts(detail, "店员小赵");
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_topbar_backpress)).getDrawable());
        ImageView more = detail.findViewById(R.id.iv_topbar_right);
        assertTrue(more.isShown() && more.getDrawable() != null);
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_edit)).getDrawable());
        Screens.click(detail.findViewById(R.id.iv_edit));
        Activity edit = Screens.start(Screens.next());
        assertNotNull(((ImageView) edit.findViewById(R.id.iv_topbar_backpress)).getDrawable());
        EditText nick = edit.findViewById(R.id.et_nick_edit);
        assertEquals("店员小赵", nick.getText().toString());
        // A nickname of only spaces is refused like an empty one, and the edit screen stays open.
        nick.setText("  ");
        Screens.click(edit.findViewById(R.id.tv_save));
        awaitToast("昵称不能为空");
        assertFalse(edit.isFinishing());
        nick.setText("小赵");
        Screens.click(edit.findViewById(R.id.tv_save));
        // Once saved, the new nickname is read back from the server's staff 5.
        TestServer.await(() -> "小赵".equals(staff(5).get("staff_nick").getAsString()));
        TestServer.await(edit::isFinishing);
    }

    @Test
    public void tappingAStaffShowsTheirTeamAndTheTrailLeadsBack() {
        View root = open("bx/team/stucture");
        Seller.awaitTexts(root, "店员小王", "店员小赵");
        Seller.clickText(root, "店员小王");
        Seller.awaitTexts(root, "店员小李");
        // The owner's name is searched only inside the trail container, and its arrow is taken
        // from the same parent.
        ImageView arrow = ((View) Seller.viewWithText(root.findViewById(R.id.parent_nick_container), "店主小美").getParent()).findViewById(R.id.stucture_parent_arrow);
        assertTrue(arrow.isShown() && arrow.getDrawable() != null);
        // After drilling into 店员小王, only that staff's team is listed, so 店员小赵 from another branch
        // is gone until the owner is tapped in the trail.
        assertFalse(Seller.texts(root).contains("店员小赵"));
        Seller.clickText(root.findViewById(R.id.parent_nick_container), "店主小美");
        Seller.awaitTexts(root, "店员小赵");
    }

    @Test
    public void aStaffWithoutSubordinatesOffersToAddOne() {
        // Staff 3 has no subordinates, so the screen offers 添加员工. That button must open
        // TeamSelectStaffActivity with staff_uid "3" passed as a string extra.
        View root = open("bx/team/stucture?staff_uid=3");
        Seller.awaitTexts(root, "暂无员工", "添加员工");
        Seller.clickText(root, "添加员工");
        Intent next = Screens.next();
        assertEquals(TeamSelectStaffActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("staff_uid"));
    }

    @Test
    public void teamTabRowsOpenTheStaffSalesAndTheApplies() {
        HomeActivity home = Seller.launch();
        View root = teamTab(home);
        Seller.awaitTexts(root, "店主小美", "加入申请");
        Seller.clickText(root, "店主小美");
        // Screens.next(home) reads the intent the home activity started when the owner's row was
        // tapped.
        Intent sales = Screens.next(home);
        assertEquals(StaffDetailActivity.class.getName(), sales.getComponent().getClassName());
        assertEquals("1001", sales.getStringExtra("staff_uid"));
        Seller.clickText(root, "加入申请");
        Intent applies = Screens.next(home);
        assertEquals(TeamStaffReviewActivity.class.getName(), applies.getComponent().getClassName());
        View review = Screens.start(applies).getWindow().getDecorView();
        assertNotNull(((ImageView) review.findViewById(R.id.team_title_back)).getDrawable());
    }

    @Test
    public void aFailedTeamLoadOffersARetryThatReloads() {
        // Every team home request fails, so the tab shows its empty view.
        server.method("xshop.staff.home", c -> {
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            HomeActivity home = Seller.launch();
            View empty = teamTab(home).findViewById(R.id.empty_view);
            // Waits for more than one text so that both the message and its retry are shown. The
            // last text is taken as the retry, so the retry must stay last in the empty view.
            TestServer.await(() -> empty.getVisibility() == View.VISIBLE && Seller.texts(empty).size() > 1);
            List<String> shown = Seller.texts(empty);
            TeamHandlers.register(server);
            // Handlers were restored just before this tap, so the reload succeeds and the tab
            // fills in.
            Seller.clickText(empty, shown.get(shown.size() - 1));
            Seller.awaitTexts(teamFragment(home).getView(), "加入申请", "团队结构");
        } finally {
            TeamHandlers.register(server);
        }
    }

    @Test
    public void aFailedPermissionSaveKeepsTheScreenOpen() {
        // Every permission save fails.
        server.method("xshop.staff.permission.update", c -> {
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            Activity a = Screens.open("xshop://bx/team/staff_permission?staff_uid=5");
            View root = a.getWindow().getDecorView();
            Seller.awaitTexts(root, "订单管理");
            Seller.clickText(root, "订单管理");
            Screens.click(root.findViewById(R.id.permission_save));
            awaitToast("操作失败");
            // A failed save leaves the permission screen open instead of finishing it.
            assertFalse(a.isFinishing());
        } finally {
            TeamHandlers.register(server);
        }
    }

    @Test
    public void theStructureRowMenuAddsAChosenSubordinateToTheEarlierOnes() {
        JsonArray staff = state().getAsJsonArray("staff");
        // Three copies of staff 2: a lead and a member, both under the owner 1001, and an earlier
        // subordinate already under the lead.
        JsonObject lead = staff(2).deepCopy(), member = staff(2).deepCopy(), earlier = staff(2).deepCopy();
        lead.addProperty("staff_uid", 8801);
        lead.addProperty("staff_nick", "店员阿德");
        lead.addProperty("parent_uid", 1001);
        member.addProperty("staff_uid", 8802);
        member.addProperty("staff_nick", "店员阿福");
        member.addProperty("parent_uid", 1001);
        earlier.addProperty("staff_uid", 8803);
        earlier.addProperty("staff_nick", "店员阿乐");
        earlier.addProperty("parent_uid", 8801);
        synchronized (staff) {
            staff.add(lead);
            staff.add(member);
            staff.add(earlier);
        }
        try {
            HomeActivity home = Seller.launch();
            View tab = teamTab(home);
            Seller.awaitTexts(tab, "团队结构");
            Seller.clickText(tab, "团队结构");
            // The structure is reached through the tab's 团队结构 row, and the intent that row started
            // is built here.
            View structure = Screens.start(Screens.next(home)).getWindow().getDecorView();
            Seller.awaitTexts(structure, "店员阿德", "店员阿福");
            assertNotNull(((ImageView) structure.findViewById(R.id.team_title_back)).getDrawable());
            rowMenu(structure, "店员阿德", "分配下级");
            Activity select = Screens.start(Screens.next());
            View root = select.getWindow().getDecorView();
            Seller.awaitTexts(root, "店员小王");
            RecyclerView list = ((PullToRefreshRecyclerView) root.findViewById(R.id.pull_to_refresh_rv)).getRefreshableView();
            // Scrolls to the last row so that 店员阿福, added at the end, is bound before it is
            // tapped.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Seller.awaitTexts(root, "店员阿福");
            Seller.clickText(root, "店员阿福");
            // the row may be chosen: it shows its tick
            View picked = Seller.viewWithText(root, "店员阿福");
            while (picked.findViewById(R.id.select_staff_select_icon) == null) picked = (View) picked.getParent();
            assertEquals(View.VISIBLE, picked.findViewById(R.id.select_staff_select_icon).getVisibility());
            Screens.click(root.findViewById(R.id.team_select_staff_bottom));
            // The chosen member moves under the lead, while the lead stays under the owner and the
            // earlier subordinate stays under the lead, so assigning adds a subordinate and
            // replaces none.
            TestServer.await(() -> parent(8802) == 8801);
            assertEquals(1001, parent(8801));
            assertEquals(8801, parent(8803)); // the earlier subordinate stays
        } finally {
            synchronized (staff) {
                staff.remove(lead);
                staff.remove(member);
                staff.remove(earlier);
            }
        }
    }
}
