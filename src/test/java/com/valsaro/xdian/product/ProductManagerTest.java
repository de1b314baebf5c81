/*
 * Robolectric tests of the product manager list for shop S001: taking a product off sale, deleting
 * one after confirming, sharing, an off-sale the server refuses, and opening a row's detail page.
 * The helpers search the view tree depth-first for the list row showing a title and read or change
 * shelf entries in the stub catalog, holding the catalog's lock while they touch it. Each test
 * opens the manager, waits for its row, acts on the row's buttons and then waits until both the
 * catalog and the list show the outcome. Items and shelf entries for new rows are added to the
 * catalog before the page loads.
 */
package com.valsaro.xdian.product;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ProductManagerTest extends ProductTestBase {

    /** The list row (a RecyclerView child) showing the title, or null. */
    static View row(View root, String title) {
        // contentEquals compares with the TextView's CharSequence, styled or not, and isShown
        // skips matches that are not on screen.
        if (root instanceof TextView && title.contentEquals(((TextView) root).getText()) && root.isShown()) {
            View v = root;
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            // A matching text outside any RecyclerView counts as not found, and the caller's loop
            // goes on to the next sibling.
            if (!(v.getParent() instanceof RecyclerView)) return null;
            // The ancestor whose parent is the RecyclerView is the row, so row buttons can be
            // found inside it.
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View findText(View root, String text) {
        // Unlike row, matches hidden views too and returns the first match in depth-first order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static JsonObject shelfEntry(String iid) {
        // The deep copy lets callers read and change the entry outside the lock without touching
        // the catalog.
        synchronized (catalog()) {
            for (JsonElement e : catalog().getAsJsonObject("shelves").getAsJsonArray("S001")) {
                if (e.getAsJsonObject().get("iid").getAsString().equals(iid)) return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    static View openAndFind(String tab, String title) {
        Activity manager = Screens.open("xshop://bx/product/manager");
        View root = manager.getWindow().getDecorView();
        // A null tab keeps the page's default tab; otherwise the tab's label is clicked before
        // waiting for the row.
        if (tab != null) Screens.click(findText(root, tab));
        TestServer.await(() -> row(root, title) != null);
        return root;
    }

    @Test
    public void takingAProductOffSaleReachesTheServerAndLeavesTheOnSaleList() {
        View root = openAndFind(null, "手作香皂");
        Screens.click(row(root, "手作香皂").findViewById(R.id.sale));
        // Waits for the server side first: the shelf entry's on_sale flag has turned false.
        TestServer.await(() -> !shelfEntry("9101").get("on_sale").getAsBoolean());
        // Requiring another on-sale row to remain shows the list reloaded rather than emptied.
        TestServer.await(() -> row(root, "手作香皂") == null && row(root, "纯棉T恤") != null);
    }

    @Test
    public void deletingAnOwnProductAfterConfirmingRemovesItFromTheShop() throws Exception {
        // The scarf sits on the off-shelf tab, so that tab is selected first.
        View root = openAndFind("已下架", "手工围巾");
        View row = row(root, "手工围巾");
        Screens.click(row.findViewById(R.id.more));
        RecyclerView list = (RecyclerView) row.getParent();
        Object holder = list.getChildViewHolder(row);
        // The popup window is not part of the activity's view tree, so it is read from the view
        // holder's private morePopup field.
        Field f = holder.getClass().getDeclaredField("morePopup");
        f.setAccessible(true);
        PopupWindow popup = (PopupWindow) f.get(holder);
        RecyclerView actions = (RecyclerView) popup.getContentView().findViewById(R.id.product_manager_pop_recycler);
        // Robolectric does not lay out the popup's content, so the actions list is measured and
        // laid out by hand until its first child exists.
        actions.measure(0, 0);
        actions.layout(0, 0, 400, 400);
        // The first action in the popup opens the confirmation dialog that is answered next.
        Screens.click(actions.getChildAt(0));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        Screens.click(confirm.getActionButton(DialogAction.POSITIVE));
        // An entry gone from the S001 shelf shows the server removed the product from the shop.
        TestServer.await(() -> shelfEntry("9102") == null);
        TestServer.await(() -> row(root, "手工围巾") == null);
    }

    @Test
    public void theShareButtonLoadsTheProductsShareInfoAndShowsTheShareDialog() {
        View root = openAndFind(null, "手作香皂");
        Screens.click(row(root, "手作香皂").findViewById(R.id.share));
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好友通过你的分享购买商品").isEmpty());
        // Exactly one share-template call: the share dialog was filled from that request.
        assertEquals(1, server.callCount("xshop.product.share.template"));
    }

    @Test
    public void anOffSaleRefusedByTheServerLeavesTheListAsItWas() {
        View root = openAndFind(null, "手作香皂");
        View sale = row(root, "手作香皂").findViewById(R.id.sale);
        synchronized (catalog()) {
            // shelfEntryRaw returns the live entry, so this change reaches the server; the
            // existing comment says why it happens before the click.
            shelfEntryRaw("9101").addProperty("on_sale", false); // taken off sale elsewhere meanwhile
        }
        int calls = server.callCount("xshop.product.off.sale");
        Screens.click(sale);
        // Waits until the off-sale request has been made, then idles the main looper a second so
        // the refusal is handled.
        TestServer.await(() -> server.callCount("xshop.product.off.sale") == calls + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(false, shelfEntry("9101").get("on_sale").getAsBoolean());
        assertNotNull(row(root, "手作香皂")); // the refused change leaves the list as it was
    }

    @Test
    public void tappingARowOpensTheDetailOfThatItem() {
        synchronized (catalog()) {
            // Item 9001 serves as the template for a new product 9701 with its own title.
            JsonObject own = item("9001");
            own.addProperty("iid", "9701");
            own.addProperty("title", "亚麻围裙");
            catalog().getAsJsonArray("items").add(own);
            // shelfEntry returns a copy, so changing its iid leaves 9001's entry alone while the
            // copy is added as 9701's.
            JsonObject shelf = shelfEntry("9001");
            shelf.addProperty("iid", "9701");
            catalog().getAsJsonObject("shelves").getAsJsonArray("S001").add(shelf);
        }
        View root = openAndFind(null, "亚麻围裙");
        Screens.click(row(root, "亚麻围裙"));
        // the row's server target goes through the ad router, whose extras carry iid "0"
        Activity detail = Screens.start(Screens.next());
        // The detail page hides its empty view once the product has loaded.
        TestServer.await(() -> detail.findViewById(com.valsaro.xdian.pdtdetail.R.id.ev_empty).getVisibility() == View.GONE);
        assertEquals("亚麻围裙", ((TextView) detail.findViewById(com.valsaro.xdian.pdtdetail.R.id.tv_title)).getText().toString());
    }

    /**
     * Returns the live catalog object; callers must hold the catalog lock and every change lands
     * in the catalog.
     */
    static JsonObject shelfEntryRaw(String iid) {
        for (JsonElement e : catalog().getAsJsonObject("shelves").getAsJsonArray("S001")) {
            if (e.getAsJsonObject().get("iid").getAsString().equals(iid)) return e.getAsJsonObject();
        }
        return null;
    }
}
