/*
 * Robolectric cases drive the feedback screen against a stub server that is started once for the
 * class, and then read back its "feedback_tracker" state. Each case opens the screen through
 * start. start first fakes a connected Wi-Fi or mobile network and writes a small PNG for the
 * screen's image extra. The main case passes through the screenshot editor, fills in the key and
 * title, and picks a project, tracker and assignee from dialog lists via pick. It then submits and
 * checks the stored issue and upload. The other cases cover the key length check, the network
 * check, a project with no members, and a screen closed while its projects are still loading.
 */
package com.minebex.android.feedback;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minebex.android.feedback.activity.FeedbackActivity;
import com.minebex.android.feedback.activity.SnapImageEditActivity;
import com.valsaro.minebex.TestServer;
import com.valsaro.stubserver.LibraryHandlers;
import com.valsaro.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static final String KEY = "0123456789abcdef0123456789abcdef01234567";
    /**
     * Shared by every case. The last case swaps in its own /projects handler and re-registers the
     * library handlers in a finally block.
     */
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
     * Returns only the activity, for cases that never move its lifecycle further.
     */
    private static FeedbackActivity open(boolean wifi) throws IOException {
        return start(wifi).get();
    }

    /**
     * The network is faked before the activity is built, so any network check the screen makes
     * sees Wi-Fi or mobile as asked; either kind is reported as connected. The 20 by 20 PNG is
     * written to the cache as snap.png, the same path the editor case later hands to the
     * screenshot editor. setup() takes the activity through create, start and resume.
     */
    private static ActivityController<FeedbackActivity> start(boolean wifi) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        File shot = new File(app.getCacheDir(), "snap.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, FeedbackActivity.class).putExtra("image_path_key", shot.getPath());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
    }

    private static void pick(String text) {
        // Waits until the newest dialog is showing and its window already holds a RecyclerView,
        // because the list dialog may appear only after an asynchronous load.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.content) != null
                && findRecycler(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = findRecycler(dialog.getWindow().getDecorView());
        // A RecyclerView creates no row views until it is measured and laid out, so it gets an
        // exact 1080-pixel width and up to 1920 pixels of height before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is taken to be a TextView, and the first row whose text matches exactly is
            // clicked. Only rows laid out within that height are searched.
            if (text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Failing here, instead of returning quietly, puts the missing row's text in the test
        // report.
        throw new AssertionError("no row " + text);
    }

    /**
     * A depth-first search that returns the first RecyclerView met in child order, or null when
     * the tree has none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) view).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void reportWithScreenshotBecomesAnIssueOnTheTracker() throws IOException {
        // Opening on Wi-Fi also writes snap.png, which the editor below is pointed at.
        open(true);
        Context app = RuntimeEnvironment.getApplication();
        // The editor reads the screenshot from storage, so the read permission is granted before
        // the editor is built.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent snap = new Intent(app, SnapImageEditActivity.class)
                .putExtra("snap_shot_path_key", new File(app.getCacheDir(), "snap.png").getPath());
        SnapImageEditActivity editor = Robolectric.buildActivity(SnapImageEditActivity.class, snap).setup().get();
        ImageView image = (ImageView) editor.findViewById(R.id.image_view);
        // Waits for the screenshot to reach the image view before next is pressed.
        TestServer.await(() -> image.getDrawable() != null);
        editor.findViewById(R.id.tv_next).performClick();
        TestServer.await(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        // The editor hands the edited image on through the image_path_key extra of the intent it
        // starts for a result. That file must already exist when the intent is read.
        Intent next = shadowOf(editor).getNextStartedActivityForResult().intent;
        String edited = next.getStringExtra("image_path_key");
        assertTrue(new File(edited).isFile());
        // A new feedback screen is built from that same intent, as the editor would have started
        // it.
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.et_key)).setText(KEY);
        ((EditText) screen.findViewById(R.id.et_title)).setText("Cart total is wrong");
        screen.findViewById(R.id.tv_project).performClick();
        // The assignee list depends on the chosen project, as the no-members case shows, so the
        // project is picked first.
        pick("xshop-android");
        screen.findViewById(R.id.tv_problem_tracker).performClick();
        pick("Bug");
        screen.findViewById(R.id.tv_sent_to).performClick();
        pick("Han Meimei");
        assertEquals("xshop-android", ((TextView) screen.findViewById(R.id.tv_project)).getText().toString());
        screen.findViewById(R.id.tv_commit).performClick();
        // Submission is asynchronous. The success toast is the sign that the stub server has
        // recorded the issue and the upload.
        TestServer.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonArray issues = server.state("feedback_tracker", JsonObject.class).getAsJsonArray("issues");
        // The newest issue is the last entry, because earlier cases against the same server may
        // have added entries before it.
        JsonObject issue = issues.get(issues.size() - 1).getAsJsonObject();
        assertEquals("Cart total is wrong", issue.get("subject").getAsString());
        assertEquals("Bug", issue.getAsJsonObject("tracker").get("name").getAsString());
        assertEquals("6", issue.get("assigned_to_id").getAsString());
        JsonArray uploads = server.state("feedback_tracker", JsonObject.class).getAsJsonArray("uploads");
        JsonObject upload = uploads.get(uploads.size() - 1).getAsJsonObject();
        // The upload keeps the edited file's name, and the issue carries that upload's token,
        // which links the screenshot to the issue.
        assertEquals(new File(edited).getName(), upload.get("filename").getAsString());
        assertEquals(upload.get("token").getAsString(), issue.get("upload_token").getAsString());
    }

    @Test
    public void keyThatIsNotFortyCharactersIsRefused() throws IOException {
        FeedbackActivity screen = open(true);
        ((EditText) screen.findViewById(R.id.et_key)).setText(KEY.substring(1));
        screen.findViewById(R.id.tv_project).performClick();
        // The toast appears at once on the click.
        assertEquals("请填写40位长度的Key", ShadowToast.getTextOfLatestToast());
        TestServer.await(() -> true);
        // Even after waiting, no list dialog has been created, so the short key stops the flow
        // before any project list is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void trackerIsOnlyAskedOnWifi() throws IOException {
        // On a mobile connection, even a valid key gets only a toast asking for Wi-Fi.
        FeedbackActivity screen = open(false);
        ((EditText) screen.findViewById(R.id.et_key)).setText(KEY);
        screen.findViewById(R.id.tv_project).performClick();
        assertEquals("请连接到 Acme Wi-Fi ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void projectWithoutMembersAsksForAnotherProject() throws IOException {
        FeedbackActivity screen = open(true);
        ((EditText) screen.findViewById(R.id.et_key)).setText(KEY);
        screen.findViewById(R.id.tv_project).performClick();
        // The project picked here has no members, so asking for assignees gives a toast instead of
        // a list.
        pick("archive");
        screen.findViewById(R.id.tv_sent_to).performClick();
        TestServer.await(() -> "该项目下无任何成员，请重新选择项目".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingWhileProjectsLoadOpensNoListOnTheClosedScreen() throws IOException {
        CountDownLatch left = new CountDownLatch(1);
        AtomicBoolean asked = new AtomicBoolean();
        AtomicBoolean answered = new AtomicBoolean();
        // The replacement handler records that the request arrived, then holds back its answer
        // until the test has closed the screen, for at most 60 seconds. It then answers with the
        // projects from the server state.
        server.url("/projects", call -> {
            asked.set(true);
            try {
                left.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and goes on to answer anyway.
                Thread.currentThread().interrupt();
            }
            JsonObject answer = new JsonObject();
            answer.add("projects", server.state("feedback_tracker", JsonObject.class).getAsJsonArray("projects"));
            answered.set(true);
            return new StubServer.Response(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        try {
            ActivityController<FeedbackActivity> controller = start(true);
            FeedbackActivity screen = controller.get();
            ((EditText) screen.findViewById(R.id.et_key)).setText(KEY);
            screen.findViewById(R.id.tv_project).performClick();
            // The screen is left only once the request is in flight, so the answer is sure to
            // arrive after the screen is destroyed.
            TestServer.await(asked::get);
            screen.findViewById(R.id.iv_back).performClick();
            // The whole lifecycle runs down to destroy before the latch opens, so the loaded
            // projects meet a destroyed activity.
            controller.pause().stop().destroy();
            left.countDown();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Waiting for the answer alone is not enough. The AsyncTask worker must also have
            // finished, or its result could be posted after the looper has been idled.
            TestServer.await(() -> answered.get() && pool.getActiveCount() == 0);
            // Runs whatever the worker posted to the main thread, which is where any dialog would
            // be shown.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Runs whether the case passes or fails, re-registering the library handlers on the
            // shared server after the blocking /projects handler.
            LibraryHandlers.register(server);
        }
    }
}
