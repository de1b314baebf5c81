package com.valsaro.xdian.pdtdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.xdian.pdtdetail.activity.DisplayImageActivity;
import com.valsaro.xdian.pdtdetail.rating.RatingDisplayImageActivity;
import com.valsaro.xdian.pdtdetail.rating.RatingFragment;
import com.valsaro.xdian.pdtdetail.views.RateImageLayout;
import com.valsaro.xdian.product.ProductTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest extends ProductTestBase {

    @Test
    public void theDetailImageViewerPagesThroughAndSavesAnImage() {
        // built as RateImageLayout does for a detail image
        Intent intent = new Intent(Screens.app(), DisplayImageActivity.class);
        intent.putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(
                "http://img.stub/img/p9001a.png", "http://img.stub/img/p9001b.png", "http://img.stub/img/p9001c.png")));
        intent.putExtra("index", 0);
        Activity viewer = Screens.start(intent);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.product_detail_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        List<View> photos = find(pager, View::isLongClickable);
        assertTrue(photos.size() > 0);
        assertTrue(photos.get(photos.size() - 1).performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(0);
        TestServer.await(() -> "图片保存到相册成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The rating list has no host screen in the app (see report); it is added to the detail as findIn expects. */
    static RatingFragment showRatings(String iid) {
        PdtDetailActivity detail = (PdtDetailActivity) PdtDetailTest.openDetail(iid);
        RatingFragment ratings = new RatingFragment();
        Bundle args = new Bundle();
        args.putLong("IID", Long.parseLong(iid));
        ratings.setArguments(args);
        detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ratings, "ratingFragment").commitNow();
        return ratings;
    }

    @Test
    public void aRatingImageOpensTheRatingViewerWhereALikeReachesTheServer() {
        RatingFragment ratings = showRatings("9001");
        View list = ratings.getView();
        TestServer.await(() -> !texts(list, "面料很舒服").isEmpty());
        View rating = texts(list, "面料很舒服").get(0);
        while (find(rating, v -> v instanceof RateImageLayout && v.isShown()).isEmpty()) rating = (View) rating.getParent();
        View image = find(find(rating, v -> v instanceof RateImageLayout && v.isShown()).get(0), View::hasOnClickListeners).get(0);
        Screens.click(image);
        Activity viewer = Screens.start(Screens.next(ratings.getActivity()));
        assertTrue(viewer instanceof RatingDisplayImageActivity);
        assertEquals("面料很舒服，洗了不变形", ((TextView) viewer.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("1/3", ((TextView) viewer.findViewById(R.id.tv_title_label)).getText().toString());
        Screens.click(viewer.findViewById(R.id.fl_comment_agree_container));
        TestServer.await(() -> "4".contentEquals(((TextView) viewer.findViewById(R.id.tv_comment_agree)).getText()));
        assertEquals(4, rateAgrees(7001));
    }

    @Test
    public void anItemWithoutRatingsShowsTheNoRatingNotice() {
        RatingFragment ratings = showRatings("9003");
        TestServer.await(() -> ratings.getView().findViewById(R.id.tv_notice).getVisibility() == View.VISIBLE);
        assertEquals(ratings.getString(R.string.no_rating), ((TextView) ratings.getView().findViewById(R.id.tv_notice)).getText().toString());
    }

    static int rateAgrees(int rid) {
        synchronized (catalog()) {
            for (com.google.gson.JsonElement e : catalog().getAsJsonArray("rates")) {
                if (e.getAsJsonObject().get("rid").getAsInt() == rid) return e.getAsJsonObject().getAsJsonObject("agree").get("agree_num").getAsInt();
            }
        }
        return -1;
    }
}
