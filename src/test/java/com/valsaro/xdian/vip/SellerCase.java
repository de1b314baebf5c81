package com.valsaro.xdian.vip;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Base of the vip, coupon, grade and rule tests: the stand-in server, a signed-in seller, form and dialog helpers. */
public abstract class SellerCase extends SignedInSeller {

    /** Each test starts signed in, with the part's server state back at its seed. */
    @Override
    @Before
    public void signIn() {
        TestServer.reseed(server, "vip_customers");
        TestServer.reseed(server, "commission_rules");
        super.signIn();
    }

    /** The edit field showing this text, or this hint while empty. */
    public static EditText field(View root, String shown) {
        if (root instanceof EditText && (shown.contentEquals(((EditText) root).getText())
                || ((EditText) root).getText().length() == 0 && shown.contentEquals(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText e = field(((ViewGroup) root).getChildAt(i), shown);
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Clicks the button of the latest material dialog that shows this text. */
    public static void confirm(String button) {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        for (DialogAction action : DialogAction.values()) {
            View b = d.getActionButton(action);
            if (button.contentEquals(((TextView) b).getText())) Screens.click(b);
        }
    }

    /** Scrolls every shown list to its last row. */
    public static void scrollToEnd(View root) {
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) scrollToEnd(((ViewGroup) root).getChildAt(i));
        }
    }

    /** Taps the date row and confirms the date picker, moved on by some years. */
    public static void pickDate(View root, String row, int years) {
        Seller.clickText(root, row);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker year = picker(dialog);
        year.setValue(year.getValue() + years);
        Seller.clickText(dialog, "确定");
    }

    public static NumberPicker picker(View root) {
        if (root instanceof NumberPicker) return (NumberPicker) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NumberPicker p = picker(((ViewGroup) root).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** A successful answer whose items list holds one row of this type with these fields. */
    public static JsonObject oneRowAnswer(String type, JsonObject fields) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.add(type, fields);
        JsonArray items = new JsonArray();
        items.add(row);
        JsonObject data = new JsonObject();
        data.add("items", items);
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.add("data", data);
        return r;
    }
}
