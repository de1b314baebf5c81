package com.valsaro.xdian.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Shared setup of the product and product detail tests: the stub server and a logged-in owner of shop S001. */
public abstract class ProductTestBase {

    /**
     * One stub server is shared by every test in a class.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void session() {
        // Reset screens first, then reseed the catalog and log in, so each test starts from the
        // seeded data.
        Screens.reset();
        TestServer.reseed(server, "product_catalog");
        TestServer.login();
        BxShopInfo shop = new BxShopInfo();
        shop.shop_code = "S001";
        BxAccount.setCurrentShop(shop);
    }

    /** The server's catalog; read it under its lock, the server changes it from its own threads. */
    public static JsonObject catalog() {
        return server.state("product_catalog", JsonObject.class);
    }

    /** A copy of the catalog item with the iid, or null. */
    public static JsonObject item(String iid) {
        // Iteration and the copy both happen inside the lock, because the server writes from its
        // own threads.
        synchronized (catalog()) {
            for (JsonElement e : catalog().getAsJsonArray("items")) {
                // Returning a deep copy lets callers read the item after the lock is released.
                if (e.getAsJsonObject().get("iid").getAsString().equals(iid)) return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /**
     * Depth-first, root first, with the root included; hidden views are matched too.
     */
    public static List<View> find(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), match));
        }
        return found;
    }

    /** The shown views whose text contains the given text. */
    public static List<View> texts(View root, String text) {
        return find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }
}
