/*
 * Saves a product video into the image save directory: downloadVideo checks storage permission,
 * asking for it with request code 531 if needed, then startDownload queues a VideoRequest. The
 * queue and the running flag are static, so all instances share one queue and run one download at
 * a time; the download callback clears the flag and pulls the next request.
 * onRequestPermissionsResult resumes the remembered URL once permission is granted.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.netlibrary.download.Downloader;
import com.valsaro.minebex.utils.PermissionUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.PdtUtils;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.video.VideoRequest;
import com.valsaro.xdian.pdtdetail.widgets.PermissionResultDispatcher;
import com.tencent.bugly.crashreport.CrashReport;
import permission.util.PermissionChecker;

import java.io.File;
import java.util.LinkedList;

/**
 * 商品主图视频下载相关
 */
public class VideoDownloader implements PermissionResultDispatcher.PermissionListener {
    private static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static LinkedList<VideoRequest> downloadQueue = new LinkedList<>();
    /**
     * 1 while a download runs, 0 when idle; also settable from outside through setDownloadState.
     */
    private static int downloadState = 0;
    private Context context;
    private Downloader downloader;
    private String fileName;
    private String pendingUrl;

    public VideoDownloader(Context context) {
        this.context = context;
        // Each new instance empties the save directory.
        FileDeleter.clearDir(new File(PdtUtils.getImageSaveDir()));
        this.downloader = new Downloader();
    }

    /**
     * A null request only advances the queue; a request already queued, compared by equals, is not
     * added again.
     */
    private void enqueueTask(VideoRequest request) {
        if (request != null && !downloadQueue.contains(request)) {
            downloadQueue.offer(request);
        }

        // Starts the head request only when nothing is running, then marks the state running.
        if (downloadState != 1) {
            VideoRequest video = downloadQueue.poll();
            if (video != null) {
                video.execute();
                setDownloadState(1);
            }
        }
    }


    private void startDownload(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // Each call adds at most one request after this check, so the waiting queue never passes
        // 10.
        if (downloadQueue.size() == 10) {
            ToastUtil.showShortToast("下载队列已满，请稍后尝试");
            return;
        }
        ToastUtil.showShortToast("开始下载");
        // Kept in the field because onSuccess rebuilds the path from it for the media scan.
        fileName = FileDeleter.getFileName(videoUrl);
        String filePath = new File(PdtUtils.getImageSaveDir(), fileName).getPath();
        enqueueTask(new VideoRequest(videoUrl, filePath, downloader, downloadCallback));
    }

    /**
     * With no permission and a context that is not an Activity nothing happens; with an Activity
     * the URL waits in pendingUrl for the permission result.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void downloadVideo(String videoUrl) {
        if (PermissionChecker.hasPermissions(context, storagePermissions)) {
            startDownload(videoUrl);
        } else if (context instanceof Activity) {
            pendingUrl = videoUrl;
            ((Activity) context).requestPermissions(storagePermissions, 531);
        }
    }

    private Downloader.DownloadCallback downloadCallback = new Downloader.DownloadCallback() {
        @Override
        public void onSuccess() {
            setDownloadState(0);
            ToastUtil.showShortToast("下载成功");
            // 刷新媒体库
            String filePath = new File(PdtUtils.getImageSaveDir(), fileName).getPath();
            // Tells the media scanner about the new file so media apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(filePath)));
            context.sendBroadcast(intent);

            enqueueTask(null);
        }

        @Override
        public void onFailure() {
            setDownloadState(0);
            ToastUtil.showShortToast("下载失败,请重试");
            enqueueTask(null);
        }

        @Override
        public void onProgress(float progress) {
            setDownloadState(1);
        }
    };

    public static void setDownloadState(int state) {
        downloadState = state;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 531) {
            return;
        }
        // Any exception, such as a context that is not an Activity, is reported to CrashReport
        // instead of propagating.
        try {
            if (PermissionChecker.getTargetSdkVersion(context) < Build.VERSION_CODES.M
                    && !PermissionChecker.hasPermissions(context, storagePermissions)) {
                PermissionUtils.showPermissionDenied((Activity) context, R.string.string_permission_external_storage);
            } else if (PermissionChecker.verifyPermissions(grantResults)) {  //允许储存权限操作
                // A grant with no remembered URL shows a save failure toast instead of
                // downloading.
                if (TextUtils.isEmpty(pendingUrl)) {
                    ToastUtil.showShortToast("视频保存到相册失败");
                } else {
                    startDownload(pendingUrl);
                }
            } else { //拒绝
                if (!PermissionChecker.shouldShowRationale((Activity) context, storagePermissions)) {
                    PermissionUtils.showPermissionDenied((Activity) context, R.string.string_permission_external_storage);
                } else {
                    PermissionUtils.showPermissionDenied((Activity) context, R.string.string_permission_external_storage);
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
}
