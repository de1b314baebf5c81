/*
 * Robolectric tests of the product publish screen against the stub server: editing an existing
 * product, the checks on an empty or incomplete form, choosing a cover picture, uploading a picked
 * photo for a new product, a failing upload, and a price the server refuses. Tests open the screen
 * through its router URL, with product_id to edit an existing product, fill fields directly or
 * through the price dialog, and hand back the picker's answer with Robolectric's receiveResult.
 * Outcomes are checked in the stub catalog through item, in call counts read before the action,
 * and in toasts or the confirm dialog's private messages list. Tests that replace a stub handler
 * register the core handlers again in finally.
 */
package com.valsaro.xdian.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.stubserver.StubServer;
import com.valsaro.xdian.product.publish.dialog.PublishConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ProductPublishTest extends ProductTestBase {

    @Test
    public void editingLoadsTheProductAndPublishingSavesTheNewTitle() {
        // product_id 5101 loads the product whose catalog item is 9101; the title field filling in
        // shows the load finished.
        Activity publish = Screens.open("xshop://bx/product/publish?product_id=5101");
        EditText title = (EditText) publish.findViewById(R.id.et_title);
        TestServer.await(() -> "手作香皂".equals(title.getText().toString()));
        title.setText("手作香皂礼盒");
        Screens.click(publish.findViewById(R.id.publish_btn));
        TestServer.await(() -> "手作香皂礼盒".equals(item("9101").get("title").getAsString()));
        TestServer.await(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The price stays 1800 because only the title was edited.
        assertEquals(1800, item("9101").get("price").getAsInt());
    }

    @Test
    public void anEmptyFormListsWhatIsMissingAndSendsNothing() throws Exception {
        Activity publish = Screens.open("xshop://bx/product/publish");
        int before = server.callCount("xshop.product.create");
        Screens.click(publish.findViewById(R.id.publish_btn));
        // With nothing filled in, the publish tap opens the confirm dialog instead of sending a
        // request.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PublishConfirmDialog && dialog.isShowing());
        // The dialog's missing-field lines live in its private messages field, read here by
        // reflection.
        Field f = PublishConfirmDialog.class.getDeclaredField("messages");
        f.setAccessible(true);
        assertTrue(((List<?>) f.get(dialog)).contains("· 标题一定要填写"));
        assertEquals(before, server.callCount("xshop.product.create"));
    }

    @Test
    public void pictureEditSetsTheChosenImageAsCoverAndPublishingKeepsThatOrder() {
        Activity publish = Screens.open("xshop://bx/product/publish?product_id=5102");
        EditText title = (EditText) publish.findViewById(R.id.et_title);
        TestServer.await(() -> "手工围巾".equals(title.getText().toString()));
        android.support.v7.widget.RecyclerView images = (android.support.v7.widget.RecyclerView) publish.findViewById(R.id.rv_imgs);
        // The list shows the product's pictures once loaded; at least two are needed to pick the
        // second.
        TestServer.await(() -> images.getChildCount() >= 2);
        Screens.click(images.getChildAt(1).findViewById(R.id.iv_edit));
        Activity edit = Screens.start(Screens.next(publish));
        assertNotNull(((ImageView) edit.findViewById(R.id.iv_topbar_backpress)).getDrawable());
        assertNotNull(((ImageView) edit.findViewById(R.id.iv_del)).getDrawable());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) edit.findViewById(R.id.viewpage);
        // The edit page's pager opens on the tapped picture, index 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("设为主图", ((android.widget.TextView) edit.findViewById(R.id.tv_setbg)).getText().toString());
        // Setting the cover closes the edit page and moves that picture to the front of the
        // publish list.
        Screens.click(edit.findViewById(R.id.tv_setbg));
        assertTrue(edit.isFinishing());
        Screens.click(publish.findViewById(R.id.publish_btn));
        // The saved item's first image is now the one that used to be second.
        TestServer.await(() -> item("9102").getAsJsonArray("imgs").get(0).getAsString().endsWith("p9102b.png"));
    }

    /** Picks a new photo the way the image selector answers the publish screen (request 1005). */
    static void pickPhoto(Activity publish) throws Exception {
        // A small real PNG in the cache dir gives the upload an actual file to send.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        File file = new File(Screens.app().getCacheDir(), "publish.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView images = (RecyclerView) publish.findViewById(R.id.rv_imgs);
        // A new form's image list holds only the add cell, which starts the picker.
        TestServer.await(() -> images.getChildCount() == 1);
        assertNotNull(((ImageView) images.getChildAt(0).findViewById(R.id.iv_add)).getDrawable());
        Screens.click(images.getChildAt(0).findViewById(R.id.iv_add));
        Intent picker = Screens.next(publish);
        Intent result = new Intent().putStringArrayListExtra("pick_extra_out_array", new ArrayList<>(Arrays.asList(file.getAbsolutePath())));
        // Delivers the picker's answer to the publish screen as if the picker had finished with
        // RESULT_OK.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, result);
    }

    static void fill(Activity publish, String title, String price, String stock) {
        ((EditText) publish.findViewById(R.id.et_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_content)).setText("新品上架");
        // Price and stock are edited only in the dialog the price area opens.
        Screens.click(publish.findViewById(R.id.price_aera));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.price_edittext)).setText(price);
        ((EditText) dialog.findViewById(R.id.stock_edittext)).setText(stock);
        dialog.dismiss(); // the dialog hands both values over when it closes
        // Runs what the dismissal posted to the main looper so both values reach the form before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedPhotoIsUploadedAndPublishedAsANewProduct() throws Exception {
        // Baseline of the stub's stored uploads, since earlier tests may have stored some.
        int stored = server.state("core_app", JsonObject.class).get("stored_uploads").getAsInt();
        Activity publish = Screens.open("xshop://bx/product/publish");
        pickPhoto(publish);
        RecyclerView images = (RecyclerView) publish.findViewById(R.id.rv_imgs);
        // Stops on either outcome: a toast reporting a failure, or two cells with the first one's
        // progress bar gone.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null
                || images.getChildCount() == 2 && images.getChildAt(0).findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // No toast at all means the upload finished without error.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(stored + 1, server.state("core_app", JsonObject.class).get("stored_uploads").getAsInt());
        fill(publish, "手绘明信片", "12.5", "30");
        Screens.click(publish.findViewById(R.id.publish_btn));
        TestServer.await(() -> item("9300") != null);
        assertEquals("手绘明信片", item("9300").get("title").getAsString());
        // Prices are stored in hundredths: 12.5 becomes 1250.
        assertEquals(1250, item("9300").get("price").getAsInt());
        assertTrue(item("9300").getAsJsonArray("imgs").get(0).getAsString().matches(".*/upload/u\\d+\\.jpg"));
    }

    @Test
    public void aFailingUploadIsReportedAndKeepsThePublishBack() throws Exception {
        // Every request under the bucket path answers 503 with an empty body, so the picture
        // upload fails.
        server.url("/stub-bucket/", c -> new StubServer.Response(503, "text/plain", new byte[0]));
        try {
            int before = server.callCount("xshop.product.create");
            Activity publish = Screens.open("xshop://bx/product/publish");
            pickPhoto(publish);
            TestServer.await(() -> "上传图片失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
            fill(publish, "手绘明信片", "12.5", "30");
            Screens.click(publish.findViewById(R.id.publish_btn));
            // The failed picture still counts as uploading, so publishing is refused on the spot.
            assertEquals("图片正在上传中,请稍等", ShadowToast.getTextOfLatestToast());
            assertEquals(before, server.callCount("xshop.product.create"));
        } finally {
            // Brings back the core handlers, including the upload path, for later tests.
            com.valsaro.stubserver.CoreHandlers.register(server);
        }
    }

    @Test
    public void aFormWithoutPriceOrPictureListsBothAndSendsNothing() throws Exception {
        int before = server.callCount("xshop.product.create");
        Activity publish = Screens.open("xshop://bx/product/publish");
        fill(publish, "手绘明信片", "", "30");
        Screens.click(publish.findViewById(R.id.publish_btn));
        Field f = PublishConfirmDialog.class.getDeclaredField("messages");
        f.setAccessible(true);
        // Both missing items are listed in order, picture first and then the price hint, while the
        // filled title and stock add nothing.
        assertEquals(Arrays.asList("· 商品图片可以吸引用户购买", "· " + publish.getString(R.string.product_publish_price_hint)),
                f.get(ShadowDialog.getLatestDialog()));
        assertEquals(before, server.callCount("xshop.product.create"));
    }

    @Test
    public void aZeroPriceIsRefusedByTheServerAndTheProductKeepsItsPrice() {
        Activity publish = Screens.open("xshop://bx/product/publish?product_id=5103");
        EditText title = (EditText) publish.findViewById(R.id.et_title);
        TestServer.await(() -> "帆布包".equals(title.getText().toString()));
        // A zero price passes the local checks and reaches the server, which refuses it.
        fill(publish, "帆布包", "0", "5");
        int calls = server.callCount("xshop.product.create");
        Screens.click(publish.findViewById(R.id.publish_btn));
        TestServer.await(() -> server.callCount("xshop.product.create") == calls + 1);
        // One second of main-looper time lets the refusal be handled before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The stored price stays 3500 and the page stays open.
        assertEquals(3500, item("9103").get("price").getAsInt());
        assertTrue(!publish.isFinishing());
    }

    @Test
    public void theFormScrollsInsideItsScrollView() {
        Activity publish = Screens.open("xshop://bx/product/publish");
        View v = publish.findViewById(R.id.et_title);
        while (!(v instanceof NestedScrollView)) v = (View) v.getParent();
        assertTrue(v.isShown());
        // The image list's grandparent is the scroll view itself, so the pictures scroll with the
        // form.
        assertTrue(((View) publish.findViewById(R.id.rv_imgs).getParent()).getParent() == v);
        // The publish button is not inside the scroll view, so it stays in view while the form
        // scrolls.
        assertTrue(find(v, x -> x.getId() == R.id.publish_btn).isEmpty()); // the button stays in view
    }
}
