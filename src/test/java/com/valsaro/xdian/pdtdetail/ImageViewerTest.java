/*
 * Robolectric tests for the full-screen image viewers and the rating list that the product detail
 * screen opens. Each test either starts a viewer directly with an Intent or opens a detail screen
 * through PdtDetailTest.openDetail. Tests that need data of their own add it to the shared stub
 * catalog while holding the catalog's lock. They then poll with TestServer.await until the screen
 * or the catalog shows the expected result. The helpers rowOf and ratingOf read the rating list's
 * views and adapter items, and rateAgrees reads a rating's stored like count back from the
 * catalog.
 */
package com.valsaro.xdian.pdtdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.pdtdetail.activity.DisplayImageActivity;
import com.valsaro.xdian.pdtdetail.model.RatingInfo;
import com.valsaro.xdian.pdtdetail.rating.RatingDisplayImageActivity;
import com.valsaro.xdian.pdtdetail.rating.RatingFragment;
import com.valsaro.xdian.pdtdetail.views.RateImageLayout;
import com.valsaro.xdian.product.ProductTestBase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * catalog(), item(), find() and texts() are not declared in this class and come from
 * ProductTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest extends ProductTestBase {

    /**
     * Six URLs are passed because the thumbnail strip only shows its next arrow when there are
     * more than five pictures. Native graphics mode is needed so that the overlay bitmap's pixels
     * can be read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the thumbnails' dimming is read from its pixels
    public void theDetailImageViewerPagesThroughAndSavesAnImage() {
        // built as RateImageLayout does for a detail image
        Intent intent = new Intent(Screens.app(), DisplayImageActivity.class);
        // These are the same "images" and "index" extras a detail image tap puts on the Intent, so
        // the viewer starts on the first of the six pictures.
        intent.putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(
                "http://img.stub/img/p9001a.png", "http://img.stub/img/p9001b.png", "http://img.stub/img/p9001c.png",
                "http://img.stub/img/p9001d.png", "http://img.stub/img/p9001e.png", "http://img.stub/img/p9001f.png")));
        intent.putExtra("index", 0);
        Activity viewer = Screens.start(intent);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.product_detail_viewpager);
        // The pager has one page per URL, so it holds exactly six pages.
        assertEquals(6, pager.getAdapter().getCount());
        ImageView next = (ImageView) viewer.findViewById(R.id.thumb_indicator_next); // more than five pictures
        assertTrue(next.isShown() && next.getDrawable() != null);
        pager.setCurrentItem(3);
        // Idling the main looper runs the work that the page change posts, so the thumbnail strip
        // has already scrolled and restyled before it is inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        ImageView prev = (ImageView) viewer.findViewById(R.id.thumb_indicator_prev);
        assertTrue(prev.isShown() && prev.getDrawable() != null);
        // Thumbnail child 3 belongs to page 3, and its indicator drawable is what marks it as the
        // current picture.
        ImageView chosen = (ImageView) ((ViewGroup) viewer.findViewById(R.id.ll_thumb_container)).getChildAt(3).findViewById(R.id.iv_thumb_indicator);
        assertTrue(chosen.isShown() && chosen.getDrawable() != null);
        assertTrue(prev.getGlobalVisibleRect(new android.graphics.Rect()) && chosen.getGlobalVisibleRect(new android.graphics.Rect())); // on the screen
        // Child 2 is the unselected neighbour of the current thumbnail; its picture and its
        // dimming overlay are compared with each other and with the previous arrow.
        View thumb = ((ViewGroup) viewer.findViewById(R.id.ll_thumb_container)).getChildAt(2), image = thumb.findViewById(R.id.iv_thumb), dim = thumb.findViewById(R.id.fl_thumb_container);
        android.graphics.Rect shown = new android.graphics.Rect(), dimmed = new android.graphics.Rect(), arrow = new android.graphics.Rect();
        image.getGlobalVisibleRect(shown); dim.getGlobalVisibleRect(dimmed); prev.getGlobalVisibleRect(arrow);
        // The alpha of the overlay bitmap's top-left pixel tells a partial dim (strictly between 0
        // and 255) apart from a hidden thumbnail (255) and from no dimming at all (0).
        int dimming = Color.alpha(((android.graphics.drawable.BitmapDrawable) dim.getForeground()).getBitmap().getPixel(0, 0));
        // All five checks are made in one list comparison: width 50dp, height 40dp, an overlay
        // rect equal to the picture rect, a picture centred vertically on the arrow, and a partial
        // dim.
        assertEquals(Arrays.asList(DisplayUtils.dp(50), DisplayUtils.dp(40), shown, arrow.centerY(), true), Arrays.asList(image.getWidth(), image.getHeight(), dimmed, shown.centerY(), dimming > 0 && dimming < 255)); // an unselected 50x40dp thumbnail, dimmed (not hidden) all over, level with the arrows
        // The last long-clickable view found under the pager is the one that gets long-pressed.
        List<View> photos = find(pager, View::isLongClickable);
        assertTrue(photos.size() > 0);
        assertTrue(photos.get(photos.size() - 1).performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the long-press menu saves the picture, and the test then waits for the
        // save-success toast.
        shadowOf(menu).clickOnItem(0);
        TestServer.await(() -> "图片保存到相册成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The detail's rating entry adds the rating list. */
    static RatingFragment showRatings(String iid) {
        Activity detail = PdtDetailTest.openDetail(iid);
        Screens.click(detail.findViewById(R.id.tv_rate_count));
        return RatingFragment.findIn(detail);
    }

    /**
     * The test adds item 9702 as a copy of 9001, with three ratings of its own.
     */
    @Test
    public void theRatingEntryShowsTheCountAndItsListFiltersByTagAndTakesALike() {
        // The catalog is changed only while holding its lock, as every other access in these tests
        // does.
        synchronized (catalog()) {
            JsonObject own = item("9001");
            own.addProperty("iid", "9702");
            catalog().getAsJsonArray("items").add(own);
            JsonArray rates = catalog().getAsJsonArray("rates");
            for (int i = 0; i < 3; i++) {
                // deepCopy keeps rates[1] itself unchanged; the copies get rids 8801, 8802 and
                // 8803.
                JsonObject rate = rates.get(1).getAsJsonObject().deepCopy();
                rate.addProperty("rid", 8801 + i);
                rate.addProperty("iid", "9702");
                // i = 0 and 1 get tag 1 and i = 2 gets tag 3, so only "围裙评价2" (rid 8803) carries
                // tag 3, and that tag's chip counts one rating.
                rate.addProperty("tag_id", i == 2 ? 3 : 1);
                rate.addProperty("comment", "围裙评价" + i);
                rates.add(rate);
            }
        }
        Activity detail = PdtDetailTest.openDetail("9702");
        // The entry's label counts all three ratings added for 9702.
        assertEquals("评价(3)", ((TextView) detail.findViewById(R.id.tv_rate_count)).getText().toString());
        Screens.click(detail.findViewById(R.id.tv_rate_count));
        View list = RatingFragment.findIn(detail).getView();
        ListView ratings = (ListView) find(list, v -> v instanceof ListView).get(0);
        // Five rows are expected: the tag row, the three ratings and the footer.
        TestServer.await(() -> ratings.getCount() == 5); // the tags, three ratings, the footer
        ratings.setSelection(0); // a rating is taller than the screen
        TestServer.await(() -> !texts(list, "物流快(1)").isEmpty());
        View tag = texts(list, "物流快(1)").get(0);
        while (!tag.hasOnClickListeners()) tag = (View) tag.getParent();
        // This taps the chip that counts one rating, which is the tag-3 chip.
        Screens.click(tag);
        // the chip is the TextView itself: white text on the main colour once chosen
        assertTrue(tag instanceof TextView && tag.isSelected() && ((TextView) tag).getCurrentTextColor() == Color.WHITE);
        assertEquals(detail.getColor(R.color.xsdk_main_color), com.valsaro.xdian.home.Seller.solidColour(tag.getBackground()));
        // After filtering, the list drops to three rows: the tag row, the single tag-3 rating and
        // the footer.
        TestServer.await(() -> ratings.getCount() == 3 && !texts(list, "围裙评价2").isEmpty());
        Screens.click(rowOf(list, "围裙评价2").findViewById(R.id.fl_comment_agree_container));
        // The like has to reach the stub server, so the test waits until the catalog records an
        // agree count of 1 for rid 8803.
        TestServer.await(() -> rateAgrees(8803) == 1);
    }

    /**
     * The test checks that a rating listed without agree info still shows its like count and keeps
     * it after the list reloads.
     */
    @Test
    public void aLikeOnARatingListedWithoutAgreeInfoShowsItsCountAndKeepsItOnReload() {
        JsonObject rate;
        synchronized (catalog()) {
            JsonObject own = item("9001");
            own.addProperty("iid", "9703");
            catalog().getAsJsonArray("items").add(own);
            rate = catalog().getAsJsonArray("rates").get(1).getAsJsonObject().deepCopy();
            rate.addProperty("rid", 8811);
            rate.addProperty("iid", "9703");
            rate.addProperty("tag_id", 3);
            rate.addProperty("comment", "无点赞信息的评价");
            // With "agree" removed, the list response carries no agree data for rid 8811.
            rate.remove("agree"); // the list gives this rating no agree info
            catalog().getAsJsonArray("rates").add(rate);
        }
        RatingFragment ratings = showRatings("9703");
        View list = ratings.getView();
        TestServer.await(() -> !texts(list, "无点赞信息的评价").isEmpty());
        synchronized (catalog()) {
            JsonObject agree = new JsonObject();
            agree.addProperty("agree_num", 0);
            // The agree object is put back with a count of 0 only after the row is shown. This
            // lets the server count the like, and rateAgrees needs the object to be present.
            rate.add("agree", agree); // the like itself is counted on the server
        }
        Screens.click(rowOf(list, "无点赞信息的评价").findViewById(R.id.fl_comment_agree_container));
        // The test waits for both the server's count and the row's own label to read 1.
        TestServer.await(() -> rateAgrees(8811) == 1 && "1".contentEquals(((TextView) rowOf(list, "无点赞信息的评价").findViewById(R.id.tv_comment_agree)).getText()));
        synchronized (catalog()) {
            // Removing "agree" again means the reload in this test once more lists the rating
            // without agree info.
            rate.remove("agree");
        }
        ListView lv = (ListView) find(list, v -> v instanceof ListView).get(0);
        // The item object from before the reload is kept, so that a fresh RatingInfo can be told
        // apart from it.
        RatingInfo before = ratingOf(lv, 8811);
        lv.setSelection(0); // a rating is taller than the screen
        TestServer.await(() -> !texts(list, "物流快(1)").isEmpty());
        View chip = texts(list, "物流快(1)").get(0);
        while (!chip.hasOnClickListeners()) chip = (View) chip.getParent();
        Screens.click(chip); // reloads the first page, again without agree info
        // Waiting for a different instance for rid 8811 confirms that the adapter was refilled by
        // the reload.
        TestServer.await(() -> ratingOf(lv, 8811) != null && ratingOf(lv, 8811) != before);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Idling first lets the reloaded row bind, and the count of 1 from the like must survive
        // the reload.
        assertEquals("1", ((TextView) rowOf(list, "无点赞信息的评价").findViewById(R.id.tv_comment_agree)).getText().toString());
    }

    /** The row of the shown rating with the given comment. */
    static View rowOf(View list, String comment) {
        // The search starts at the first view showing the comment and climbs its parents until one
        // of them holds the like container.
        View rating = texts(list, comment).get(0);
        while (rating.findViewById(R.id.fl_comment_agree_container) == null) rating = (View) rating.getParent();
        return rating;
    }

    /**
     * Each adapter position is scanned and non-RatingInfo items, such as the tag row and the
     * footer, are skipped. The method returns null if no rating has that rid.
     */
    static RatingInfo ratingOf(ListView list, int rid) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof RatingInfo && ((RatingInfo) item).mId == rid) return (RatingInfo) item;
        }
        return null;
    }

    /**
     * Tapping a rating image should open RatingDisplayImageActivity on the rating's first image,
     * and a like made there should reach the server.
     */
    @Test
    public void aRatingImageOpensTheRatingViewerWhereALikeReachesTheServer() {
        RatingFragment ratings = showRatings("9001");
        View list = ratings.getView();
        TestServer.await(() -> !texts(list, "面料很舒服").isEmpty());
        View rating = texts(list, "面料很舒服").get(0);
        while (find(rating, v -> v instanceof RateImageLayout && v.isShown()).isEmpty()) rating = (View) rating.getParent();
        View image = find(find(rating, v -> v instanceof RateImageLayout && v.isShown()).get(0), View::hasOnClickListeners).get(0);
        Screens.click(image);
        // The Intent the fragment's activity sent next is started, giving the viewer activity.
        Activity viewer = Screens.start(Screens.next(ratings.getActivity()));
        assertTrue(viewer instanceof RatingDisplayImageActivity);
        assertEquals("面料很舒服，洗了不变形", ((TextView) viewer.findViewById(R.id.tv_comment)).getText().toString());
        // "1/3" means the viewer opened on the first of the rating's three images.
        assertEquals("1/3", ((TextView) viewer.findViewById(R.id.tv_title_label)).getText().toString());
        Screens.click(viewer.findViewById(R.id.fl_comment_agree_container));
        TestServer.await(() -> "4".contentEquals(((TextView) viewer.findViewById(R.id.tv_comment_agree)).getText()));
        // One tap is expected to raise both the viewer's label and the catalog's count for rid
        // 7001 to 4.
        assertEquals(4, rateAgrees(7001));
    }

    @Test
    public void anItemWithoutRatingsShowsTheNoRatingNotice() {
        // The notice only becomes visible after the empty rating load returns, so it is polled.
        RatingFragment ratings = showRatings("9003");
        TestServer.await(() -> ratings.getView().findViewById(R.id.tv_notice).getVisibility() == View.VISIBLE);
        assertEquals(ratings.getString(R.string.no_rating), ((TextView) ratings.getView().findViewById(R.id.tv_notice)).getText().toString());
    }

    /**
     * The method reads the catalog while holding its lock and returns -1 when no rating has the
     * rid. An entry without an "agree" object cannot be read.
     */
    static int rateAgrees(int rid) {
        synchronized (catalog()) {
            for (com.google.gson.JsonElement e : catalog().getAsJsonArray("rates")) {
                if (e.getAsJsonObject().get("rid").getAsInt() == rid) return e.getAsJsonObject().getAsJsonObject("agree").get("agree_num").getAsInt();
            }
        }
        return -1;
    }
}
