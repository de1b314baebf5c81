/*
 * Collects a feedback report and sends it in the background: a title, content, an image whose path
 * comes in the launching intent, and the project, tracker and member it goes to. A 40-character
 * key typed by the user must pass checkToken before any list request or submit. The key and each
 * chosen project, tracker and member are saved to preferences and restored on the next launch.
 * Project and tracker lists are fetched once and cached along with their dialogs, while members
 * are fetched on every tap. Each network call runs as an AsyncTask on the thread pool and shows
 * the shared loading dialog while it runs.
 */
package com.minebex.android.feedback.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.feedback.R;
import com.minebex.android.feedback.adapter.MemberAdapter;
import com.minebex.android.feedback.adapter.ProjectAdapter;
import com.minebex.android.feedback.adapter.TrackerAdapter;
import com.minebex.android.feedback.adapter.BaseListAdapter.OnItemSelectedListener;
import com.minebex.android.feedback.model.Member;
import com.minebex.android.feedback.model.Project;
import com.minebex.android.feedback.model.Tracker;
import com.minebex.android.feedback.util.FeedbackApi;
import com.minebex.android.feedback.util.FeedbackUtils;
import com.minebex.android.feedback.widget.DividerItemDecoration;
import com.minebex.android.feedback.widget.LoadingDialog;
import com.minebex.android.feedback.widget.PopupDialog;

import java.util.ArrayList;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String PREF_KEY_TOKEN = "beibe_feedback_pre_token_key";
    private static final String PREF_KEY_PROJECT = "beibe_feedback_pre_project_key";
    private static final String PREF_KEY_TRACKER = "beibe_feedback_pre_tracker_key";
    private static final String PREF_KEY_USER = "beibe_feedback_pre_user_key";
    private TextView projectView, trackerView, sentToView;
    /**
     * Key as last read from keyInput by checkToken, or as restored from preferences; every request
     * reads this field, not the input box.
     */
    private String token;

    private EditText keyInput, titleInput, contentInput;
    private ImageView imageView;
    private LoadingDialog loadingDialog;
    /**
     * Image path from the intent extra; it is decoded for the preview and passed as given to
     * sendFeedback.
     */
    private String imagePath;

    /**
     * Cached results of the last successful load; while either is null or empty, tapping its view
     * fetches again instead of opening a dialog.
     */
    private ArrayList<Project> projectList;
    private ArrayList<Tracker> trackerList;
    private Project selectedProject;
    private Tracker selectedTracker;
    private Member selectedMember;
    /**
     * The project and tracker dialogs are built once and kept, so after the first successful load
     * their lists do not change; the member dialog object is kept but its content is replaced on
     * each load.
     */
    private Dialog projectDialog, trackerDialog, memberDialog;
    /**
     * Held only so onDestroy can cancel list loads still running; the preview and submit tasks are
     * not stored.
     */
    private AsyncTask<?, ?, ?> projectTask, trackerTask, memberTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("image_path_key");
        setContentView(R.layout.feed_back_activity);
        // initViews must run before restorePreferences, which writes into the views it looks up.
        initViews();
        restorePreferences();
        loadImagePreview();
    }

    /**
     * 恢复上次保存的默认选项
     */
    private void restorePreferences() {
        token = FeedbackUtils.getPreference(PREF_KEY_TOKEN, this);
        if (!TextUtils.isEmpty(token))
            keyInput.setText(token);
        String projectStr = FeedbackUtils.getPreference(PREF_KEY_PROJECT, this);
        // A selection stays null when fromJson returns null, and validateInput will then ask the
        // user to pick it; the label keeps its layout text.
        selectedProject = Project.fromJson(projectStr);
        if (selectedProject != null)
            projectView.setText(selectedProject.name);
        String userStr = FeedbackUtils.getPreference(PREF_KEY_USER, this);
        selectedMember = Member.fromJson(userStr);
        if (selectedMember != null)
            sentToView.setText(selectedMember.name);
        String trackerStr = FeedbackUtils.getPreference(PREF_KEY_TRACKER, this);
        selectedTracker = Tracker.fromJson(trackerStr);
        if (selectedTracker != null)
            trackerView.setText(selectedTracker.name);
    }

    /**
     * 初始化各个控件
     */
    private void initViews() {
        // Back, commit and the request-page link all go through onClick, which tells them apart by
        // view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.tv_go_to_req).setOnClickListener(this);
        keyInput = (EditText) findViewById(R.id.et_key);
        titleInput = (EditText) findViewById(R.id.et_title);
        contentInput = (EditText) findViewById(R.id.et_content);
        imageView = (ImageView) findViewById(R.id.iv_image);
        projectView = (TextView) findViewById(R.id.tv_project);
        trackerView = (TextView) findViewById(R.id.tv_problem_tracker);
        sentToView = (TextView) findViewById(R.id.tv_sent_to);

        projectView.setOnClickListener(this);
        trackerView.setOnClickListener(this);
        sentToView.setOnClickListener(this);


        // Created once here and shared by every list load and the submit.
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Decodes the image off the UI thread and then shows it; a null bitmap, returned when the file
     * cannot be decoded, only shows a toast and the screen stays open.
     */
    private void loadImagePreview() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return BitmapFactory.decodeFile(imagePath);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    FeedbackUtils.showToast(FeedbackActivity.this, "获取图片失败");
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and the request-page link need no key; every other click must first pass checkToken
        // and the Wi-Fi check before it reaches the list or submit handling.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_go_to_req) {
            Intent i = new Intent(this, FeedbackWebViewActivity.class);
            i.putExtra("web_view_url", "http://req.acme.example/");
            startActivity(i);
        } else {
            // checkToken also saves a changed key and shows its own toast when it fails.
            if (!checkToken())
                return;

            if (TextUtils.isEmpty(token) || token.length() != 40) {
                FeedbackUtils.showToast(this, "请填写40位长度的Key");
                return;
            }
            // Wi-Fi is required before any network call, submit included.
            if (!FeedbackUtils.isWifiConnected(this)) {
                FeedbackUtils.showToast(this, "请连接到 Acme Wi-Fi ");
                return;
            }

            if (id == R.id.tv_project) {
                // A cached list opens the dialog at once; otherwise loadProjects fetches the list
                // and opens the dialog when the fetch is done.
                if (FeedbackUtils.isNotEmpty(projectList))
                    showProjectDialog(projectList);
                else
                    loadProjects();
            } else if (id == R.id.tv_problem_tracker) {
                if (FeedbackUtils.isNotEmpty(trackerList))
                    showTrackerDialog(trackerList);
                else
                    loadTrackers();
            } else if (id == R.id.tv_sent_to) {
                // Members are fetched per project, so a project must be chosen first.
                if (selectedProject == null)
                    FeedbackUtils.showToast(this, "请先选择一个项目");
                else
                    loadMembers();
            } else if (id == R.id.tv_commit) {
                if (validateInput())
                    submitFeedback();
            }
        }
    }

    /**
     * The first call builds the dialog around dataList; later calls only show it again and ignore
     * the argument.
     */
    private void showProjectDialog(final ArrayList<Project> dataList) {
        if (projectDialog != null)
            projectDialog.show();
        else {
            projectDialog = new PopupDialog(this);
            RecyclerView recyclerView = createRecyclerView();
            final ProjectAdapter adapter = new ProjectAdapter(this, dataList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    projectDialog.dismiss();
                    selectedProject = adapter.getItem(position);
                    // Stored through toString, which restorePreferences reads back with
                    // Project.fromJson, so the two formats must stay in step.
                    FeedbackUtils.savePreference(PREF_KEY_PROJECT, selectedProject.toString(), FeedbackActivity.this);
                    projectView.setText(selectedProject.name);
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // More than six rows caps the height at 70% of the screen, e.g. a 1920-pixel screen
            // gives 1920 * 7 / 10 = 1344 pixels; with six or fewer rows the list wraps its
            // content.
            if (dataList.size() > 6)
                params.height = FeedbackUtils.getScreenHeight(this) * 7 / 10;
            projectDialog.setContentView(recyclerView, params);
            projectDialog.show();
        }
    }

    /**
     * Reuses the dialog the same way showProjectDialog does, but here the list always wraps its
     * content with no height cap.
     */
    private void showTrackerDialog(final ArrayList<Tracker> dataList) {
        if (trackerDialog != null)
            trackerDialog.show();
        else {
            trackerDialog = new PopupDialog(this);
            RecyclerView recyclerView = createRecyclerView();
            final TrackerAdapter adapter = new TrackerAdapter(this, dataList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    trackerDialog.dismiss();
                    selectedTracker = adapter.getItem(position);
                    FeedbackUtils.savePreference(PREF_KEY_TRACKER, selectedTracker.toString(), FeedbackActivity.this);
                    trackerView.setText(selectedTracker.name);
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            trackerDialog.setContentView(recyclerView, params);
            trackerDialog.show();
        }
    }

    private void showMemberDialog(final ArrayList<Member> dataList) {
        if (memberDialog == null)
            memberDialog = new PopupDialog(this);
        // members depend on the selected project, so the list is rebuilt every time
        RecyclerView recyclerView = createRecyclerView();
        final MemberAdapter adapter = new MemberAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                memberDialog.dismiss();
                selectedMember = adapter.getItem(position);
                sentToView.setText(selectedMember.name);
                // The saved form must stay readable by Member.fromJson in restorePreferences.
                FeedbackUtils.savePreference(PREF_KEY_USER, selectedMember.toString(), FeedbackActivity.this);
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the same six-row threshold and 70% height cap as the project dialog.
        if (dataList.size() > 6)
            params.height = FeedbackUtils.getScreenHeight(this) * 7 / 10;
        memberDialog.setContentView(recyclerView, params);
        memberDialog.show();

    }

    /**
     * Fetches projects with the current token; a null or empty result leaves projectList as it
     * was, so the next tap tries again.
     */
    private void loadProjects() {
        projectTask = new AsyncTask<Void, Void, ArrayList<Project>>() {
            @Override
            protected void onPreExecute() {
                // The loading dialog is shared, so it is shown only if no other load is already
                // showing it.
                if (!loadingDialog.isShowing())
                    loadingDialog.showWithMessage("拉取项目中....");
            }

            @Override
            protected ArrayList<Project> doInBackground(Void... params) {
                return FeedbackApi.getProjects(token, FeedbackActivity.this);
            }

            @Override
            protected void onPostExecute(ArrayList<Project> projects) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (FeedbackUtils.isNotEmpty(projects)) {
                    // The list is cached only on success, which is what lets later taps reuse it
                    // and its dialog.
                    projectList = projects;
                    showProjectDialog(projects);
                } else
                    FeedbackUtils.showToast(FeedbackActivity.this, "获取项目列表失败");
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Works like loadProjects, but for the tracker list and trackerList.
     */
    private void loadTrackers() {
        trackerTask = new AsyncTask<Void, Void, ArrayList<Tracker>>() {
            @Override
            protected void onPreExecute() {
                if (!loadingDialog.isShowing())
                    loadingDialog.showWithMessage("拉取跟踪列表中....");
            }

            @Override
            protected ArrayList<Tracker> doInBackground(Void... params) {
                return FeedbackApi.getTrackers(token, FeedbackActivity.this);
            }

            @Override
            protected void onPostExecute(ArrayList<Tracker> result) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (FeedbackUtils.isNotEmpty(result)) {
                    trackerList = result;
                    showTrackerDialog(result);
                } else
                    FeedbackUtils.showToast(FeedbackActivity.this, "获取跟踪列表失败");
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadMembers() {
        memberTask = new AsyncTask<Void, Void, ArrayList<Member>>() {

            @Override
            protected void onPreExecute() {
                if (!loadingDialog.isShowing())
                    loadingDialog.showWithMessage("拉取成员中....");
            }

            @Override
            protected ArrayList<Member> doInBackground(Void... params) {
                // selectedProject is read when the background work runs, so the project chosen at
                // that moment is the one used.
                return FeedbackApi.getMembers(selectedProject.id, token, FeedbackActivity.this);
            }

            @Override
            protected void onPostExecute(ArrayList<Member> members) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (FeedbackUtils.isNotEmpty(members))
                    showMemberDialog(members);
                else if (FeedbackApi.EMPTY == members) {
                    FeedbackUtils.showToast(FeedbackActivity.this, "该项目下无任何成员，请重新选择项目");
                } else
                    FeedbackUtils.showToast(FeedbackActivity.this, "获取项目成员失败");
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void submitFeedback() {
        // The title and content are read on the UI thread before the task starts, because views
        // must not be touched from doInBackground; the title is trimmed and the content is taken
        // as typed.
        final String title = titleInput.getText().toString().trim();
        final String content = contentInput.getText().toString().toString();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                loadingDialog.showWithMessage("正在提交....");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // validateInput has already made sure project, tracker and member are set; project
                // and tracker are sent by id, while the member is passed whole.
                return FeedbackUtils.sendFeedback(imagePath, token, title, content, selectedProject.id, selectedTracker.id, selectedMember);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // Success returns RESULT_OK to the caller and closes the screen; failure keeps the
                // form filled so the user can submit again.
                if (result) {
                    FeedbackUtils.showToast(FeedbackActivity.this, "提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else
                    FeedbackUtils.showToast(FeedbackActivity.this, "提交失败");
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Checks in a fixed order and reports only the first missing item, e.g. an empty title with no
     * project chosen shows only the title toast.
     */
    private boolean validateInput() {
        if (!checkToken())
            return false;
        if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
            FeedbackUtils.showToast(this, "请填写标题");
        } else if (selectedProject == null) {
            FeedbackUtils.showToast(this, "请选择项目");
        } else if (selectedTracker == null) {
            FeedbackUtils.showToast(this, "请选择类型");
        } else if (selectedMember == null) {
            FeedbackUtils.showToast(this, "请选择指派给谁");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Takes the trimmed key from the input and saves it only when it is non-empty and differs from
     * token; token is replaced every time, so clearing the box empties token but leaves the saved
     * key.
     */
    public boolean checkToken() {
        String t = keyInput.getText().toString().trim();
        if (!TextUtils.isEmpty(t) && !t.equals(token)) {
            FeedbackUtils.savePreference(PREF_KEY_TOKEN, t, this);
        }
        token = t;
        // The key is valid only when it is exactly 40 characters long.
        if (TextUtils.isEmpty(token) || token.length() != 40) {
            FeedbackUtils.showToast(FeedbackActivity.this, "请填写40位长度的Key");
            return false;
        }
        return true;
    }



    /**
     * Builds a new vertical list with the shared divider style for each dialog that needs one.
     */
    public RecyclerView createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(Color.parseColor("#10000000"), 1, FeedbackUtils.dpToPx(this, 12)));
        return recyclerView;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared loading dialog while its window is going away.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        // A list still loading is cancelled, so its result opens no dialog on the finished screen.
        if (projectTask != null)
            projectTask.cancel(true);
        if (trackerTask != null)
            trackerTask.cancel(true);
        if (memberTask != null)
            memberTask.cancel(true);
    }

}
