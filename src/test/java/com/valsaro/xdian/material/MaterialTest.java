package com.valsaro.xdian.material;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.HomeHandlers;
import com.valsaro.stubserver.SdkHandlers;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.home.Seller;
import com.valsaro.xdian.home.SignedInSeller;
import com.valsaro.xdian.pdtdetail.PdtUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MaterialTest extends SignedInSeller {

    @Test
    public void materialListShowsTheSellersPosts() {
        // Screens.open must resolve the URI to a MaterialActivity.
        Activity page = Screens.open("xshop://bx/material/list");
        assertTrue(page instanceof MaterialActivity);
        View root = page.getWindow().getDecorView();
        Seller.awaitTexts(root, "素材君", "纯棉T恤，夏天必备，透气舒服", "经典牛仔裤，百搭显瘦", "家居达人", "1.2万");
        assertNotNull(root.findViewById(R.id.save_imgs));
        assertNotNull(root.findViewById(R.id.share_wechat));
    }

    @Test
    public void aTappedImageShowsFullScreenAndBackClosesIt() {
        Activity page = Screens.open("xshop://bx/material/list");
        View root = page.getWindow().getDecorView();
        Seller.awaitTexts(root, "纯棉T恤，夏天必备，透气舒服");
        // findViewById returns the first image grid in the tree, which is expected to hold two
        // images.
        RecyclerView grid = root.findViewById(R.id.product_img_grid);
        TestServer.await(() -> grid.getChildCount() == 2);
        // Tapping the second image opens the viewer on page index 1, matching the tapped position.
        Screens.click(grid.getChildAt(1));
        assertEquals(View.VISIBLE, root.findViewById(R.id.pdt_img_loop_root).getVisibility());
        assertEquals(1, ((ViewPager) root.findViewById(R.id.pdt_img_loop_viewpager)).getCurrentItem());
        // Back first closes the viewer and leaves the activity running.
        page.onBackPressed();
        assertEquals(View.GONE, root.findViewById(R.id.pdt_img_loop_root).getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aFailedLoadOffersARetryThatReloads() {
        server.method("xshop.material.app.lists", c -> {
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            Activity page = Screens.open("xshop://bx/material/list");
            View empty = page.findViewById(R.id.empty_view);
            TestServer.await(() -> empty.getVisibility() == View.VISIBLE && Seller.texts(empty).size() > 1);
            List<String> shown = Seller.texts(empty);
            HomeHandlers.register(server);
            Seller.clickText(empty, shown.get(shown.size() - 1));
            Seller.awaitTexts(page.getWindow().getDecorView(), "素材君", "经典牛仔裤，百搭显瘦");
            assertEquals(View.GONE, empty.getVisibility());
        } finally {
            HomeHandlers.register(server);
        }
    }

    /**
     * The card of the one-image post: with the native digest hidden, every download of a post is
     * named "null.png", so the two images of another post would race for one file.
     */
    private static View oneImagePost() {
        // The storage permission is granted first so the save paths can write their files.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View root = Screens.open("xshop://bx/material/list").getWindow().getDecorView();
        Seller.awaitTexts(root, "经典牛仔裤，百搭显瘦");
        View card = Seller.viewWithText(root, "经典牛仔裤，百搭显瘦");
        while (card.findViewById(R.id.save_imgs) == null) card = (View) card.getParent();
        return card;
    }

    @Test
    public void savingAPostStoresItsPosterAndImages() {
        View card = oneImagePost();
        // Counting before the tap shows that one save makes exactly one template request.
        int asked = server.callCount("xshop.product.share.template");
        Screens.click(card.findViewById(R.id.save_imgs));
        TestServer.await(() -> "保存图文成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(asked + 1, server.callCount("xshop.product.share.template"));
        // the rendered poster (.jpg) and the post's image (.png)
        String saved = Arrays.toString(new File(PdtUtils.getImageSaveDir()).list());
        assertTrue(saved, saved.contains(".jpg") && saved.contains(".png"));
    }

    @Test
    public void aFailedShareInfoClosesTheLoadingDialog() {
        server.method("xshop.product.share.template", c -> {
            throw new StubServer.ApiException("1", "系统繁忙");
        });
        try {
            View card = oneImagePost();
            Screens.click(card.findViewById(R.id.save_imgs));
            // Right after the tap the latest dialog is the loading dialog; after the failed
            // request it must close and not stay on screen.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof com.valsaro.minebex.views.LoadingDialog);
            TestServer.await(() -> !loading.isShowing());
        } finally {
            // This handler is put back with SdkHandlers.register rather than
            // HomeHandlers.register.
            SdkHandlers.register(server);
        }
    }

    @Test
    public void sharingAPostSavesItAndOffersToOpenWeChat() {
        Screens.click(oneImagePost().findViewById(R.id.share_wechat));
        // Sharing saves first and then shows the dialog, so the test waits for one holding the
        // open_wechat button.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.open_wechat) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Screens.click(dialog.findViewById(R.id.open_wechat));
        assertFalse(dialog.isShowing());
    }
}
