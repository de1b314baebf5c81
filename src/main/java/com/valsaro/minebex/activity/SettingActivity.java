/*
 * Settings screen. It binds its views with ButterKnife and shows the app version, or an available
 * update passed in by the caller. It also shows the service email and, only when debug logging is
 * on, a developer entry. A hidden run of toolbar taps shows channel and build details. Click
 * handlers start an update check, open the privacy policy, copy the email, clear the web cache on
 * a background task, confirm logout, and open the developer page. newVersion is set while loading
 * and read by the version click; ClearCacheTask pauses image requests while clearing and resumes
 * them afterwards.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.hybird.WebCacheUtils;
import com.valsaro.minebex.update.UpdateHelper;
import com.valsaro.minebex.utils.AppInfo;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.xsdk.account.AccountActions;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.tencent.stat.StatConfig;

@PageTrack(title = "设置")
@Router(bundleName = "Compat", value = "bx/base/setting")
public class SettingActivity extends XBaseSimpleActivity {


    /**
     * The bound fields stay null until ButterKnife.bind runs in onCreate, so nothing may read them
     * earlier.
     */
    @BindView(R.id.version)
    TextView mVersion;

    @BindView(R.id.about_app)
    TextView mAboutApp;

    @BindView(R.id.email)
    TextView mEmail;

    @BindView(R.id.develop)
    View mDevelop;

    /**
     * Holds the "new_version" intent extra. Null or empty means no update is known, and the
     * version row then ignores clicks.
     */
    private String newVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the bound views cannot be found.
        setContentView(R.layout.compat_activity_setting);

        ButterKnife.bind(this);

        mAboutApp.setText(String.format("关于%s", getString(R.string.app_name)));
        setCenterTitle("设置");

        mEmail.setText(MinebexConfig.getServiceEmail());
        loadVersionInfo();

        if (DebugLog.logEnabled) {
            mDevelop.setVisibility(View.VISIBLE);
        }else {
            mDevelop.setVisibility(View.GONE);
        }

        initDebugEntry();


    }

    private void loadVersionInfo() {
        // If the reported name is "unknown" (any case), the label keeps its layout text. A
        // "new_version" extra below overwrites the label either way.
        String versionName = DeviceInfoUtils.getVersionString(this);
        if (!versionName.equalsIgnoreCase("unknown")) {
            mVersion.setText(versionName + "版本");
        }
        if (getIntent() != null) {
            newVersion = getIntent().getStringExtra("new_version");
            if (newVersion != null) {
                mVersion.setText("发现新版本:" + newVersion + "版本");
                mVersion.setTextColor(getResources().getColor(R.color.xsdk_main_color));
            }
        }
    }

    /**
     * State for the hidden tap gesture. lastTapTime of 0 means no tap run is in progress.
     */
    private long lastTapTime;
    private int tapCount;

    /**
     * Logs channel and version info, then attaches the tap counter to the toolbar. If no toolbar
     * view is found, setOnClickListener throws on null; the catch swallows it and the debug entry
     * is simply absent.
     */
    private void initDebugEntry() {
        try {
            Log.i("minebex_channel_info", String.format("minebex_channel_QA:%s, minebex_ta_QA:%s, minebex_version_QA:%s, minebex_code_QA:%d", DeviceInfoUtils.getChannel(getApplicationContext()),
                    StatConfig.getInstallChannel(getApplicationContext()), DeviceInfoUtils.getVersionString(getApplicationContext()), DeviceInfoUtils.getVersionCode(getApplicationContext()
                    )));
            findToolbar(this).setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         // Example: taps at 0, 400, 800 and 1200 ms each come
                                                         // within 1000 ms of the last one, so tapCount climbs
                                                         // 1→4 and the toast appears. A gap over 1000 ms
                                                         // resets the state and is itself not counted, so the
                                                         // next tap starts a fresh run.
                                                         long team = System.currentTimeMillis() - lastTapTime;
                                                         if (team > 1000 && lastTapTime != 0) {
                                                             lastTapTime = 0;
                                                             tapCount = 0;
                                                             return;
                                                         } else if (tapCount > 4) {
                                                             lastTapTime = 0;
                                                             tapCount = 0;
                                                             return;
                                                         }

                                                         ++tapCount;
                                                         lastTapTime = System.currentTimeMillis();
                                                         // On the fourth quick tap the state resets before
                                                         // the toast, so a fifth tap begins a new sequence.
                                                         if (tapCount == 4) {
                                                             lastTapTime = 0;
                                                             tapCount = 0;
                                                             ToastUtil.showShortToast(String.format("channel:%s, ta:%s, name:%s, code:%d, sprint_version:%s, sprint_version_code:%d", DeviceInfoUtils.getChannel(getApplicationContext()),
                                                                     StatConfig.getInstallChannel(getApplicationContext()), DeviceInfoUtils.getVersionString(getApplicationContext()), DeviceInfoUtils.getVersionCode(getApplicationContext()),
                                                                     AppInfo.getChannel(), AppInfo.getVersionCode()));
                                                         }
                                                     }
                                                 }

            );
        } catch (Exception e) {

        }

    }

    /**
     * Looks up the view whose id resource is named "toolbar" at run time. getIdentifier gives 0
     * when no such id exists, and findViewById then returns null.
     */
    public static View findToolbar(Activity activity) {
        return activity.findViewById(activity.getResources().getIdentifier("toolbar", "id", activity.getPackageName()));
    }

    @OnClick(R.id.version_area)
    public void onVersionClick(View v) {
        //有新版本则检查更新升级
        if (!TextUtils.isEmpty(newVersion)) {
            // The update check only runs when a newer version was passed in and the device has a
            // network connection; otherwise a no-network toast is shown.
            if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                ToastUtil.showShortToast("正在检查更新...");
                UpdateHelper.checkUpdate(this, true);
            } else {
                ToastUtil.showShortToast(R.string.error_no_net);
            }
        }
    }

    @OnClick(R.id.privacy)
    public void onPrivacyClick(View v) {
        AdRouter.openTarget(MinebexConfig.getPrivacyPolicyUrl(), this);
    }

    @OnClick(R.id.email_copy)
    public void onEmailCopy(View v) {
        try {
            // A failed copy is only printed as a stack trace; the success toast is skipped.
            DisplayUtils.copyText(this, mEmail.getText().toString(), "");
            ToastUtil.showShortToast("复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.clear_cache)
    public void onCacheClear(View v) {
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        new ClearCacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @OnClick(R.id.quit_login)
    public void onQuit(View v) {
        // Asks for confirmation: the negative button only dismisses, and the positive button calls
        // AccountActions.logout.
        new MaterialDialog.Builder(this).title("提示")
                         .content("确定退出登录吗？")
                         .negativeText("取消")
                         .onNegative(new MaterialDialog.SingleButtonCallback() {
                                         @Override
                                         public void onClick(MaterialDialog dialog, DialogAction which) {
                                             dialog.dismiss();
                                         }
                                     }

                             )
                         .positiveText("确定")
                         .onPositive(new MaterialDialog.SingleButtonCallback() {
                                         @Override
                                         public void onClick(MaterialDialog dialog, DialogAction which) {
                                             AccountActions.logout();
                                         }
                                     }

                             )
                         .show();
    }

    @OnClick(R.id.develop)
    public void onDevelop(View v){
        // Builds the route URL from the router's scheme plus the developer page path.
        HBRouter.open(this, HBRouter.URL_SCHEME + "://bx/user/develop");
    }

    /**
     * Inner (non-static) task, so it can use the activity's loading dialog. onPreExecute runs on
     * the UI thread, clearCache on a worker thread, then onClearFinished back on the UI thread.
     */
    public class ClearCacheTask extends AsyncTask<Object, String, String> {

        @Override
        protected String doInBackground(Object... params) {
            return clearCache(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onClearFinished(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog("正在清理缓存...", false);
            // Resuming and then pausing leaves image requests paused while the cache is cleared;
            // onClearFinished resumes them.
            ImageLoader.resumeRequests(AppContext.getContext());
            ImageLoader.pauseRequests(AppContext.getContext());
        }

        protected String clearCache(Object... params) {
            // Only the web layer's cache is cleared here. Errors are logged and the result is
            // always null, so onClearFinished behaves the same either way.
            try {
                // Web层
                WebCacheUtils.clearCache();
            } catch (Exception e) {
                DebugLog.logThrowable("setting: ", e);
            }
            return null;
        }

        protected void onClearFinished(String info) {
            // Closes the dialog from onPreExecute and resumes the image requests paused there.
            dismissLoadingDialog();
            ImageLoader.resumeRequests(AppContext.getContext());
            ToastUtil.showShortToast("清除缓存成功");
        }
    }
}
