/*
 * Drives SelectPicActivity, opened through the select_image route, against the Album provider
 * registered under the media authority, with storage and camera permissions granted. The album
 * shown first comes from the bucket_id and bucket_name preferences. A picked photo is returned
 * with RESULT_OK as the pick_extra_out string extra when confirm is clicked. The tests cover
 * confirming with and without a pick, keeping a pick across recreation, and falling back to all
 * photos when no album is remembered, which stores Integer.MIN_VALUE as the bucket id.
 */
package com.valsaro.minebex.xdian.image;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.TestServer;
import com.valsaro.minebex.core.Screens;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectPicActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The device's photo album: one album "相机" (bucket 71; bucket ids are numbers, as the list adapter reads them) with two photos. */
    public static final class Album extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (projection[0].contains(" AS _id")) {
                MatrixCursor buckets = new MatrixCursor(new String[]{"_id", "bucket_display_name"});
                buckets.addRow(new Object[]{"71", "相机"});
                return buckets;
            }
            // Each row is built as an id and a path, so the photo projection must have exactly two
            // columns; with any other length, addRow throws.
            MatrixCursor photos = new MatrixCursor(projection);
            // A null selection argument (all photos) or bucket 71 returns the two photos; any
            // other bucket gets an empty cursor.
            if (args == null || "71".equals(args[0])) {
                photos.addRow(new Object[]{2, "/sdcard/DCIM/b.jpg"});
                // a.jpg is the last row returned, and the tests pick it as the grid's last cell.
                photos.addRow(new Object[]{1, "/sdcard/DCIM/a.jpg"});
            }
            return photos;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void reset() {
        Screens.reset();
        // Registered fresh before each test under the media authority, so the activity's
        // MediaStore queries reach Album.
        Robolectric.setupContentProvider(Album.class, "media");
        // Granted up front so the activity's permission checks pass without a prompt.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void theRememberedAlbumShowsItsPhotosAndThePickedOneIsReturned() {
        PreferenceUtils.putString(Screens.app(), "bucket_id", "71");
        PreferenceUtils.putString(Screens.app(), "bucket_name", "相机");
        Activity pick = Screens.open("xshop://bx/base/select_image");
        assertEquals("相机", ((TextView) pick.findViewById(R.id.tv_title)).getText().toString());
        GridView grid = (GridView) pick.findViewById(R.id.gridview);
        // Loading is asynchronous, so the test polls until at least both photos are in the
        // adapter.
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);

        // nothing picked yet: confirming only asks for a picture
        pick.findViewById(R.id.confirm).performClick();
        assertEquals("您还没有选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());

        // The last cell maps to a.jpg, the second row that Album returns.
        int last = grid.getAdapter().getCount() - 1;
        View cell = grid.getAdapter().getView(last, null, grid);
        cell.findViewById(R.id.iv_select).performClick();
        pick.findViewById(R.id.confirm).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("/sdcard/DCIM/a.jpg", shadowOf(pick).getResultIntent().getStringExtra("pick_extra_out"));
    }

    @Test
    public void aPickSurvivesTheScreenBeingRecreated() {
        PreferenceUtils.putString(Screens.app(), "bucket_id", "71");
        PreferenceUtils.putString(Screens.app(), "bucket_name", "相机");
        assertTrue(HBRouter.open(Screens.app(), "xshop://bx/base/select_image"));
        // Builds the activity from the intent the router just started, through a controller so
        // that it can be recreated later.
        ActivityController<SelectPicActivity> screen = Robolectric.buildActivity(SelectPicActivity.class, Screens.next()).setup();
        GridView grid = (GridView) screen.get().findViewById(R.id.gridview);
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv_select).performClick();

        // e.g. the phone is turned: the screen is built again from its saved state
        screen.recreate();
        // recreate makes a new instance, so the activity must be fetched again from the
        // controller.
        Activity pick = screen.get();
        pick.findViewById(R.id.confirm).performClick();
        assertTrue(pick.isFinishing());
        assertEquals("/sdcard/DCIM/a.jpg", shadowOf(pick).getResultIntent().getStringExtra("pick_extra_out"));
    }

    @Test
    public void withoutARememberedAlbumAllPhotosOpenAndThatAlbumIsRemembered() {
        PreferenceUtils.remove(Screens.app(), "bucket_id");
        Activity pick = Screens.open("xshop://bx/base/select_image");
        TextView title = (TextView) pick.findViewById(R.id.tv_title);
        TestServer.await(() -> "全部图片".equals(title.getText().toString()));
        GridView grid = (GridView) pick.findViewById(R.id.gridview);
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // With no remembered bucket, the activity stores Integer.MIN_VALUE, kept as the string
        // -2147483648.
        assertEquals(String.valueOf(Integer.MIN_VALUE), PreferenceUtils.getString(Screens.app(), "bucket_id"));
    }
}
