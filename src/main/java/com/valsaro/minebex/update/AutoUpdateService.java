/*
 * Checks for updates and starts package downloads in the background. Each start command reads its
 * extras and either hands a supplied UpdateInfo straight to an UpdateDownloader on a new thread,
 * or queues an UpdateChecker task that fetches update data off the main thread and acts on it in
 * onPostExecute. UpdateDownloader and UpdatePromptActivity reach the service through getInstance
 * to set and clear the downloading flag. While that flag is set, new start commands neither check
 * nor download.
 */
package com.valsaro.minebex.update;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.valsaro.android.update.UpdateDialogActivity;
import com.valsaro.minebex.R;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ToastUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AutoUpdateService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
     * is not running; callers in this package check for null first.
     */
    private static AutoUpdateService instance;

    public static AutoUpdateService getInstance() {
        return instance;
    }

    /**
     * One core and one maximum thread with an unbounded queue: update checks run one at a time in
     * order, and later requests wait rather than being rejected.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private boolean enabled = true;

    /**
     * 是否在下载
     */
    private boolean downloading;
    /**
     * 是否由通知触发，传给更新弹窗
     */
    private boolean showNotification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean showToast = false;
        // Reset on every start and read later in handleUpdateInfo, so a second start arriving
        // before a check finishes overwrites what that check passes on.
        showNotification = false;
        UpdateInfo info = null;
        if (intent != null) {
            showToast = intent.getBooleanExtra("showtoast", false);
            showNotification = intent.getBooleanExtra("notification", false);
            if (intent.getParcelableExtra("info") != null) {
                info = (UpdateInfo) intent.getParcelableExtra("info");
            }
        }
        if (!isDownloading()) {
            // A supplied info skips the server check and downloads directly, with needAutoInstall
            // defaulting to true.
            if (info != null && intent != null) {
                startDownload(info, intent.getBooleanExtra("needAutoInstall", true));
            } else {
                checkForUpdate(showToast);
            }
        } else {
            if (showToast) {// 下载中，直接提示正在下载
                ToastUtil.showShortToast(getString(R.string.downloading));
            }
        }
        // START_STICKY lets the system recreate the service with a null intent, which falls
        // through to checkForUpdate(false), a silent check.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void checkForUpdate(boolean showToast) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new UpdateChecker().executeOnExecutor(executor, showToast);
        } else {
            new UpdateChecker().execute(showToast);
        }
    }

    /**
     * 开始下载升级软件
     */
    private void startDownload(UpdateInfo info, boolean isNeedInstall) {
        // The downloader's constructor sets the downloading flag, and its Handler binds to the
        // calling thread's looper; both callers here run on the main thread.
        UpdateDownloader downloader = new UpdateDownloader(info, instance, isNeedInstall);
        new Thread(downloader).start();
    }

    private class UpdateChecker extends AsyncTask<Boolean, Void, UpdateInfo> {

        @Override
        protected UpdateInfo doInBackground(Boolean... params) {
            return fetchUpdateInfo(params);
        }

        @Override
        protected void onPostExecute(UpdateInfo updateInfo) {
            handleUpdateInfo(updateInfo);
        }

        /**
         * Any exception, including a null wrapper or updateInfo from an unparsable response,
         * yields null, which handleUpdateInfo ignores. params[0] is copied onto the result so the
         * main-thread step knows whether the user asked.
         */
        protected UpdateInfo fetchUpdateInfo(Boolean... params) {
            UpdateInfo res = null;
            try {

                // 调用服务获取更新信息
                final StringRequest req = new StringRequest(
                        "https://sapi.example/resource/check_update-android.html");
                String json = req.execute();
                UpdateWrapper wrapper = GsonUtil.fromJsonSafe(json, UpdateWrapper.class);
                res = wrapper.updateInfo;
                res.showToast = params[0];
            } catch (Exception e) {
                res = null;
            }
            return res;
        }

        protected void handleUpdateInfo(UpdateInfo info) {
            super.onPostExecute(info);
            if (info != null) {
                // Only a strictly higher code counts as an update; postSticky keeps the info for
                // subscribers that register later.
                if (info.code > DeviceInfoUtils.getVersionCode(instance)) {
                    de.greenrobot.event.EventBus.getDefault().postSticky(info);
                    if (info.showToast) { // 用户主动查询时弹出更新界面
                        Intent i = new Intent(instance, UpdateDialogActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("update_info", info);
                        i.putExtra("notification", showNotification);
                        instance.startActivity(i);
                    } else { // 被动触发时在宽带网络下直接下载，不显示下载任务进程
                        // Passive checks download only on Wi-Fi, and the downloader then posts
                        // nothing because showToast is false.
                        if (NetworkUtils.isWifi(instance)) {
                            startDownload(info, true);
                        }
                    }
                } else { // 没有更新
                    if (info.showToast) {
                        ToastUtil.showShortToast(getString(R.string.no_new_version));
                    }
                }
            }
        }
    }
}
