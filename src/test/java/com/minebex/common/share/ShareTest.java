/*
 * Robolectric cases for sharing. ShareDispatcher is built with a title, content, link and bitmap,
 * then asked to share to a channel chosen by number: here 2 for WeChat, 8 for SMS and 11 for
 * saving the picture. ShareDialogBuilder shows the channel menu. Results are checked through
 * toasts, started intents, the save dialog fragment, and the ShareEvent objects posted on the
 * default EventBus, which Events collects.
 */
package com.minebex.common.share;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.minebex.common.share.channel.ShareManager;
import com.minebex.common.share.core.ShareDispatcher;
import com.minebex.common.share.event.ShareEvent;
import com.minebex.common.share.view.SavePictureToLocalDialogFragment;
import com.minebex.common.share.view.ShareDialogBuilder;
import com.minebex.common.share.view.ShareGridAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valsaro.minebex.TestServer;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Collects the share events the channels post. */
    public static class Events {
        /**
         * Filled on whatever thread posts each event. In these cases the share calls run on the
         * test thread.
         */
        final List<ShareEvent> events = new ArrayList<>();

        /**
         * EventBus 2 finds subscriber methods by the name onEvent with a single event parameter,
         * so this method must keep that name and stay public.
         */
        public void onEvent(ShareEvent event) {
            events.add(event);
        }
    }

    private static AppCompatActivity activity() {
        // setup() runs the activity through create, start and resume, so it can show dialogs and
        // fragments.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static ShareDispatcher dispatcher(Bitmap bitmap) {
        // Every field is set so that each channel has what it needs. The SMS case passes a null
        // bitmap because it shares only text.
        return new ShareDispatcher.ShareRequestBuilder().setTitle("Spring sale").setContent("Up to 50% off")
                .setLink("http://m.babyshop.example/sale").setBitmap(bitmap).build();
    }

    @Test
    public void weChatWithoutTheWeChatAppToastsAndReportsTheFailure() {
        Events events = new Events();
        // The default bus is process-wide, so the collector is unregistered in finally to stop it
        // from catching events from later cases.
        EventBus.getDefault().register(events);
        try {
            // No WeChat app is installed in the Robolectric environment, so sharing to channel 2
            // fails at once. It shows a toast and posts one event tagged WeChat with code 3.
            dispatcher(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)).share(activity(), 2, 0, new HashMap());
            assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
            assertEquals(1, events.events.size());
            assertEquals("WeChat", events.events.get(0).tag);
            assertEquals(3, events.events.get(0).code);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void answerFromWeChatIsReportedAsShareEvent() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            AppCompatActivity activity = activity();
            // This share already posts the not-installed event first, so the two replies below
            // become the second and third events.
            dispatcher(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)).share(activity, 2, 0, new HashMap());
            SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
            cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            // Replies are passed straight to ShareManager. A user cancel shows the cancel tip
            // string.
            ShareManager.onWeChatResp(activity, cancelled);
            assertEquals(activity.getString(R.string.share_tip_cancel), ShadowToast.getTextOfLatestToast());
            SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
            ok.errCode = BaseResp.ErrCode.ERR_OK;
            // A success reply shows the success tip and posts code 0.
            ShareManager.onWeChatResp(activity, ok);
            assertEquals(activity.getString(R.string.share_tip_success), ShadowToast.getTextOfLatestToast());
            // not installed (3), then cancelled (1), then shared (0)
            assertEquals(3, events.events.get(0).code);
            assertEquals(1, events.events.get(1).code);
            assertEquals(0, events.events.get(2).code);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void smsOpensTheMessagingAppWithTitleAndLink() {
        AppCompatActivity activity = activity();
        // Channel 8 shares only text, so no bitmap is given.
        dispatcher(null).share(activity, 8, 0, new HashMap());
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The smsto: URI carries no number, so the recipient is chosen in the messaging app.
        assertEquals("smsto:", sms.getData().toString());
        // The body joins the title, content and link with single spaces.
        assertEquals("Spring sale Up to 50% off http://m.babyshop.example/sale", sms.getStringExtra("sms_body"));
    }

    @Test
    public void savePictureWritesTheImageToTheGallery() {
        Application app = RuntimeEnvironment.getApplication();
        // Saving writes to external storage, so the permission is granted before the share.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity activity = activity();
        dispatcher(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)).share(activity, 11, 0, new HashMap());
        // The save dialog is added as a fragment, so the case waits for it under its tag before
        // using it.
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("SavePictureToLocalDialogFragment") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("SavePictureToLocalDialogFragment");
        assertTrue(dialog instanceof SavePictureToLocalDialogFragment);
        // Clicking the download row ends in the saved toast, which is checked straight after the
        // click.
        dialog.getView().findViewById(R.id.ll_share_to_download).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savePictureOfABitmapAloneShowsTheSaveDialog() {
        AppCompatActivity activity = activity();
        // Only a bitmap is set, with no title, content or link, and no storage permission is
        // granted. The save dialog still appears.
        new ShareDispatcher.ShareRequestBuilder().setBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)).build()
                .share(activity, 11, 0, new HashMap());
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("SavePictureToLocalDialogFragment") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SavePictureToLocalDialogFragment") instanceof SavePictureToLocalDialogFragment);
    }

    @Test
    public void shareMenuShowsTheChannelsAndReportsTheChosenOne() {
        AppCompatActivity activity = activity();
        final List<Integer> chosen = new ArrayList<>();
        // "all" is passed as it stands. The listener records each position that a click reports.
        new ShareDialogBuilder().show(activity, "all", new ShareGridAdapter.ShareDialogListener() {
            @Override
            public void onShareDialogClick(int i) {
                chosen.add(i);
            }

            @Override
            public void onShareDialogDismiss() {
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gv_dialog_share);
        assertNotNull(grid);
        List<String> labels = new ArrayList<>();
        // The grid is never laid out, so each label comes from asking the adapter for a fresh view
        // at that position instead of from the grid's children.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_dialog_share)).getText().toString());
        }
        assertTrue(labels.toString(), labels.contains(activity.getString(R.string.share_menu_weixin)));
        assertTrue(labels.toString(), labels.contains(activity.getString(R.string.share_menu_timeline)));
        // Clicking the view built for the weixin entry reports 2, the same number the dispatcher
        // cases use for WeChat, and closes the menu.
        grid.getAdapter().getView(labels.indexOf(activity.getString(R.string.share_menu_weixin)), null, grid).performClick();
        assertEquals("[2]", chosen.toString());
        assertTrue(!dialog.isShowing());
    }
}
