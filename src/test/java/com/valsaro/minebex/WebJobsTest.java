/*
 * Runs web features of the app under Robolectric against a class-wide StubServer. Hybrid actions
 * are called directly with a JSON argument and a Result that records the callback's error and
 * data. Other tests host a fragment or open a screen and wait with TestServer.await for network
 * results. find searches a view tree by text, to locate and click a card.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.hybrid.HybridActionAjax;
import com.valsaro.minebex.hybrid.HybridActionShowToast;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Web jobs through the app: hybrid bridge actions answer their callback, ajax passes a gateway
 * method through, the autumn list box loads its first page, images named by data are fetched from
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Index 0 holds the error and index 1 the data. It stays null until the action calls back, and
     * a second answer replaces the first.
     */
    private static class Result implements HybridActionCallback {
        final AtomicReference<Object[]> answer = new AtomicReference<>();

        @Override
        public void actionDidFinish(HybridActionError error, Object data) {
            // An AtomicReference makes an answer set on another thread visible to the await on the
            // test thread.
            answer.set(new Object[]{error, data});
        }
    }

    @Test
    public void showToastAnswersAndAnEmptyTitleIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result ok = new Result();
        new HybridActionShowToast().doAction(new JSONObject("{\"title\":\"已保存\"}"), null, activity, ok);
        // Read without waiting, so the toast action must answer synchronously. A null error means
        // success.
        assertNull(ok.answer.get()[0]);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        Result bad = new Result();
        new HybridActionShowToast().doAction(new JSONObject("{}"), null, activity, bad);
        // With no title, the action answers with a non-null error.
        assertNotNull(bad.answer.get()[0]);
    }

    @Test
    public void ajaxPassesTheGatewayMethodThrough() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result r = new Result();
        new HybridActionAjax().doAction(new JSONObject(
                "{\"url\":\"<default-api-url>\",\"query\":{\"method\":\"xshop.autumn.box.get\",\"page\":1}}"),
                null, activity, r);
        TestServer.await(() -> r.answer.get() != null);
        assertNull(r.answer.get()[0]);
        // The answer's data must be a JSONObject whose list holds 4 items for page 1.
        assertEquals(4, ((JSONObject) r.answer.get()[1]).getJSONArray("list").length());
        // Exactly one call to this gateway method: the request went through once, with no retry.
        assertEquals(1, server.callCount("xshop.autumn.box.get"));
    }

    @Test
    public void autumnBoxListsItsFirstPage() {
        android.support.v4.app.FragmentActivity activity =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.valsaro.minebex.bizview.autumn_box.AutumnListBoxFragment fragment =
                new com.valsaro.minebex.bizview.autumn_box.AutumnListBoxFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("api_url", "http://sapi.stub/autumn_box/<page>.json");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        com.handmark.pulltorefresh.library.PullToRefreshRecyclerView list =
                (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                        fragment.getView().findViewById(R.id.autumn_box_recycle_view);
        // the body items of page 1 (a notice and three goods), plus the adapter's footer if any
        TestServer.await(() -> list.getRefreshableView().getAdapter().getItemCount() >= 4);
        // the card's script filters its data (price) and its click expression opens the product
        TestServer.await(() -> find(list, "\u00a559.00") != null);
        android.view.View card = find(list, "纯棉T恤");
        while (!card.hasOnClickListeners()) card = (android.view.View) card.getParent();
        // Clicks the card's nearest ancestor that has a click listener, found by the loop above
        // from the card's title.
        card.performClick();
        // Screens.next returns the intent started from this activity, which is checked for its
        // target screen and iid.
        android.content.Intent next = com.valsaro.minebex.core.Screens.next(activity);
        assertEquals("com.valsaro.xdian.pdtdetail.PdtDetailActivity", next.getComponent().getClassName());
        // the iid PdtDetailActivity reads: the card's own, not the ad extras' "0"
        assertEquals("101", next.getExtras().getString("iid"));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string.
     * contentEquals compares against any CharSequence, so spanned text matches too.
     */
    private static android.widget.TextView find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return (android.widget.TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView t = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void webSharePreparesThePosterPictureFromItsTemplate() throws Exception {
        Activity web = com.valsaro.minebex.core.Screens.open("xshop://bx/base/webview?url=http%3A%2F%2Fm.stub%2Fact%2F1");
        // template_prepare asks for a rendered poster. The script's filter appends "!" to the
        // title, so "Summer sale" renders as "Summer sale!". qr_image_size 60 matches the 60 px
        // image in the template.
        JSONObject params = new JSONObject("{\"template_prepare\":true,\"url\":\"http://m.stub/act/1\",\"qr_image_size\":60,"
                + "\"template\":{\"template\":\"<div><p>{{title}}</p><img src='{{qrcode_image}}' style='width:60px;height:60px'/></div>\","
                + "\"js\":\"self.mustacheDataFilter = function(d) { d.title = d.title + '!'; return d; };\"},"
                + "\"template_data\":{\"title\":\"Summer sale\"}}");
        // The cast on null picks the HybridCallback overload of doAction.
        new com.valsaro.minebex.hybrid.HybridActionShare().doAction(params, null, web, (com.valsaro.android.hbhybrid.HybridCallback) null);
        // Relies on the opened web screen being an AutumnShareActivity.
        com.valsaro.minebex.activity.AutumnShareActivity share = (com.valsaro.minebex.activity.AutumnShareActivity) web;
        // The poster is rendered asynchronously, so this waits until the bitmap exists.
        TestServer.await(() -> share.getShareBitmap() != null);
        android.graphics.Bitmap poster = share.getShareBitmap();
        assertTrue(poster.getWidth() > 0 && poster.getHeight() > 0);
    }

    @Test
    public void imageNamedByDataIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // Fetches the image through the proxied server, with no local resource behind it.
        ImageLoader.with(activity).load("http://img.stub/g101.png").into(view);
        TestServer.await(() -> view.getDrawable() != null);
        Drawable d = view.getDrawable();
        // A positive intrinsic width shows a decoded picture, not an empty placeholder drawable.
        assertTrue(d.getIntrinsicWidth() > 0);
    }
}
