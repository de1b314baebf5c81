/*
 * Downloads an update package on a worker thread and reports the outcome to the main thread. run
 * checks whether the finished file already sits in Consts.DOWNLOAD_DIR; if not, downloadFile
 * streams the URL into a loading_ temporary file while updating a progress notification, and run
 * renames it into place. Every outcome is sent as a Message whose what code selects a branch in
 * handler, which shows the installer, a prompt, a notification or a toast, then clears the
 * service's downloading flag that the constructor set. Notifications and toasts appear only when
 * updateInfo.showToast is true.
 */
package com.valsaro.minebex.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.StorageUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 软件更新下载线程。
 */
public class UpdateDownloader implements Runnable {

    private Context context;

    private String fileName;// 下载完成文件
    private String tempName;// 下载过程中文件
    private String url; // 下载地址
    private UpdateInfo updateInfo;

    public UpdateDownloader(UpdateInfo info, Context ctx) {
        this.updateInfo = info;
        url = info.downloadUrl;
        // Both names keep the last '/' of the URL as a prefix. For a URL ending in /a/app.apk the
        // first substring is just "/", so tempName is "/loading_app.apk" and fileName is
        // "/app.apk". A URL with no '/' makes lastIndexOf return -1 and substring throw.
        tempName = url.substring(url.lastIndexOf("/"), url.lastIndexOf("/") + 1) + "loading_"
                + url.substring(url.lastIndexOf("/") + 1, url.length());
        fileName = url.substring(url.lastIndexOf("/"), url.length());
        this.context = ctx;
        // Derived from the app name, so every notification from a download shares one id and each
        // notify replaces the previous one instead of stacking.
        notificationId = (context.getString(R.string.app_name)).hashCode();
        // Set here rather than in run so the flag is already true when the service's next start
        // command checks it, even before the thread starts.
        if (AutoUpdateService.getInstance() != null) {
            AutoUpdateService.getInstance().setDownloading(true);
        }

    }

    public UpdateDownloader(UpdateInfo info, Context ctx, boolean needInstall) {
        this(info, ctx);
        // autoInstall's initializer runs before the delegated constructor's body, so this
        // assignment is the value that sticks; the two-argument form keeps the default true.
        autoInstall = needInstall;
    }

    private NotificationManager notificationManager = null;
    private Intent intent = null;
    private PendingIntent pendingIntent = null;
    private NotificationCompat.Builder notificationBuilder;
    private int notificationId;

    private boolean autoInstall = true;

    /**
     * Created with no Looper argument, so it dispatches on the thread that constructs the
     * downloader, which AutoUpdateService does on the main thread; that lets the branches start
     * activities and show toasts. Codes are 0 file already present, 1 finished, 2 failed, 3
     * non-200 status; any other code, such as the 4 that run sends, only clears the downloading
     * flag below.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 文件已经存在，给提示
                    // mSelfUse builds skip the prompt and open the installer on the existing file
                    // at once.
                    if (updateInfo.mSelfUse) { // 内部使用时直接安装
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.setDataAndType(Uri.fromFile(new File(Consts.DOWNLOAD_DIR,
                                        updateInfo.file)
                        ), "application/vnd.android.package-archive");
                        context.startActivity(i);
                    } else {
                        int times = PreferenceUtils.getInt(
                                context, "update_dialog_times"
                                        + DeviceInfoUtils.getVersionCode(context));
                        boolean noAsk = PreferenceUtils.getBoolean(
                                context, "update_dialog_noask"
                                        + DeviceInfoUtils.getVersionCode(context));
                        // Prompts at most once per 24 hours (86,400,000 ms), and the timestamp key
                        // carries no version, so the limit spans versions; a don't-ask flag stored
                        // for the current version code suppresses the prompt entirely.
                        if (System.currentTimeMillis() - PreferenceUtils.getLong(
                                AppContext.get(), "update_notified_time") > 24 * 60 * 60 * 1000
                                && !noAsk) {
                            // This per-version count is what UpdatePromptActivity compares with
                            // the remote limit to decide whether to offer the don't-ask box; it
                            // rises only when a prompt is actually shown.
                            PreferenceUtils.putInt(context, "update_dialog_times"
                                    + DeviceInfoUtils.getVersionCode(context), ++times);
                            PreferenceUtils.putLong(AppContext.get(),
                                    "update_notified_time", System.currentTimeMillis());
                            Intent i = new Intent(context, UpdatePromptActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("update_info", updateInfo);
                            context.startActivity(i);
                        }
                    }
                    break;
                case 1: // 下载完成，给提示
                    // Chmod 705 then 604 leaves the file at mode 604, readable by others, so the
                    // installer can open it. Failures are only printed and the install intent is
                    // still built.
                    if (!installed) { // 修改文件权限，以便安装程序读取
                        try {
                            String chmodRead[] = {"chmod", "705", file.getPath()};
                            Runtime.getRuntime()
                                    .exec(chmodRead);
                            String[] cmds = {"chmod", "604", file.getAbsolutePath()};
                            Runtime.getRuntime().exec(cmds);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Uri uri = Uri.fromFile(file);
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                    updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    updateIntent.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    // Tapping the completion notification opens the installer through this
                    // PendingIntent.
                    pendingIntent = PendingIntent.getActivity(context, 0,
                            updateIntent, 0);
                    // 为主动更新强制弹出，其他静默
                    if ((updateInfo.showToast) && autoInstall) { // 主动触发的；即在显示notification时点击notification触发下载结束时
                        context.startActivity(updateIntent);
                    }
                    if (updateInfo.mSelfUse) {
                        notificationBuilder.setAutoCancel(true)
                                .setOngoing(false)
                                .setProgress(0, 0, false)
                                .setDefaults(Notification.DEFAULT_SOUND).setContentIntent(pendingIntent)
                                .setContentTitle(updateInfo.updateTitle)
                                .setContentText(context.getString(R.string.download_complete))
                                .setSmallIcon(R.drawable.icon);
                    } else {
                        notificationBuilder.setAutoCancel(true)
                                .setOngoing(false)
                                .setProgress(0, 0, false)
                                .setDefaults(Notification.DEFAULT_SOUND).setContentIntent(pendingIntent)
                                .setContentTitle(context.getString(R.string.app_name))
                                .setContentText(context.getString(R.string.download_complete))
                                .setSmallIcon(R.drawable.icon);
                    }

                    // For passive downloads the builder is updated but never posted, so a silent
                    // background download stays invisible.
                    if (updateInfo.showToast) { // 有必要弹出才弹出
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                    break;
                case 2: // 下载失败，给提示
                    if (updateInfo.showToast) {
                        notificationBuilder.setAutoCancel(true)
                                .setOngoing(false)
                                .setProgress(0, 0, false)
                                .setContentText(context.getString(R.string.download_error));
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                    break;
                // Sent by downloadFile on a non-200 response; downloadFile then returns null, so
                // run also sends 2 and both branches handle one failure.
                case 3:
                    if (updateInfo.showToast) {
                        ToastUtil.showShortToast(context
                                .getString(R.string.error_timeout));
                    }
                    break;
            }
            // Runs after every branch, including unknown codes, so each message ends the download
            // state and the next start command may check or download again.
            if (AutoUpdateService.getInstance() != null) {
                AutoUpdateService.getInstance().setDownloading(false);
            }
        }
    };
    /**
     * Assigned in run on the worker thread and read by the handler for code 1 after the rename
     * succeeds.
     */
    public File file;
    boolean installed;

    @Override
    public void run() {
        // No message reaches the handler on this path, so the flag must be cleared here.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)
                || TextUtils.isEmpty(tempName)) {
            if (AutoUpdateService.getInstance() != null) {
                AutoUpdateService.getInstance().setDownloading(false);
            }
            return; // 不符合下载条件的，不下载
        }
        // The final name's presence is the only completion marker: a package already in the
        // directory is reused rather than fetched again.
        if (!StorageUtils.fileExists(Consts.DOWNLOAD_DIR, fileName)) { // 还没下载
            new File(Consts.DOWNLOAD_DIR).mkdirs(); // the folder the finished package is moved to
            file = downloadFile(url);
            // renameTo returning false counts as a failed download, the same as a null file from
            // downloadFile.
            if (file != null && file.exists()
                    && file.renameTo(new File(Consts.DOWNLOAD_DIR + File.separator
                    + fileName))) {// 下载成功
                file = new File(Consts.DOWNLOAD_DIR + File.separator + fileName);
                updateInfo.file = fileName;
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            } else { // 下载失败
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        } else { // 已经下载成功。

            if (autoInstall) {
                updateInfo.file = fileName;
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 4;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 下载过程中的文件用临时的loading_xx文件名字，下载不完整时删除。
     */
    protected File downloadFile(String downloadUrl) {
        URL url = null;
        HttpURLConnection urlConn;
        FileOutputStream outStream = null;
        long totalSize = 0;
        int contentLength = 0;
        InputStream inStream = null;
        // The builder is created even for silent downloads because the handler's code 1 configures
        // it regardless of showToast.
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        intent = new Intent();
        pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notificationBuilder = new NotificationCompat.Builder(
                context);
        // setProgress(0, 0, true) shows an indeterminate bar until the first chunk yields a
        // percentage.
        if (updateInfo.showToast) {
            if (updateInfo.mSelfUse) {
                notificationBuilder.setAutoCancel(false)
                        .setOngoing(true)
                        .setContentTitle(updateInfo.updateTitle)
                        .setContentText(context.getString(R.string.downloading))
                        .setSmallIcon(R.drawable.icon)
                        .setContentIntent(pendingIntent).setProgress(0, 0, true);

            } else {
                notificationBuilder.setAutoCancel(false)
                        .setOngoing(true)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.downloading))
                        .setSmallIcon(R.drawable.icon).setContentIntent(pendingIntent)
                        .setProgress(0, 0, true);
            }
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
        File rootFile = null;
        // 优先使用SD卡，不可用时使用内部存储
        if (StorageUtils.isSdCardAvailable()) {
            String rootFilePath = StorageUtils.getSdCardPath();
            if (rootFilePath == null || "".equals(rootFilePath)) {
                rootFile = context.getFilesDir();
            } else {
                rootFile = new File(rootFilePath);
                if (!rootFile.exists() && !rootFile.mkdir()) {
                    rootFile = context.getFilesDir();
                }
            }
        } else {// sd卡不可用
            rootFile = context.getFilesDir();
        }
        File tempFile = new File(rootFile.getAbsolutePath() + "/" + tempName);
        // A leftover temp file from an interrupted run is deleted so writing starts from zero; the
        // File object is then rebuilt.
        if (tempFile.exists()) {// 文件已存在，删掉重新下载
            StorageUtils.deleteFile(Consts.DOWNLOAD_DIR, tempName);
            tempFile = new File(rootFile.getAbsolutePath() + "/" + tempName);
        }
        try {
            url = new URL(downloadUrl);
            try {
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setInstanceFollowRedirects(true);
                outStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                urlConn.connect();
                // Any status other than 200 takes the failure path: nothing is written, code 3 is
                // sent, and null is returned.
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 200只是返回码
                    // getContentLength returns -1 when the server sends no length; the
                    // completeness checks below then accept any size.
                    contentLength = urlConn.getContentLength();// !!probably -1
                    inStream = urlConn.getInputStream();
                    int count = 0; // 已更新通知进度的次数
                    while (inStream != null) {
                        byteCount = inStream.read(buffer);
                        // -1 if the end of the stream is reached.
                        if (byteCount == -1 || (contentLength > 0 && totalSize >= contentLength)) {
                            break;
                        }
                        outStream.write(buffer, 0, byteCount);
                        totalSize += byteCount;
                        // count tracks notifications, not percent: after the first chunk, an
                        // update fires only when the percentage exceeds count by more than one.
                        // For a 1,024,000-byte file each 1,024-byte chunk adds 0.1%, so updates
                        // land at 3%, 4%, 5% and so on, about one per point. With length -1 the
                        // percentage is negative, so only the first update happens.
                        if (count == 0 || (int) (totalSize * 100 / contentLength) - 1 > count) {
                            count++;
                            notificationBuilder.setProgress(100,
                                    (int) (totalSize * 100 / contentLength), false);
                            notificationBuilder.setContentText((int) (totalSize * 100 / contentLength) + "%");
                            if (updateInfo.showToast) {
                                notificationManager.notify(notificationId, notificationBuilder.build());
                            }
                        }
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                } else {
                    tempFile = null;
                    totalSize = 0;
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
                urlConn.disconnect();
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                tempFile = null;
                StorageUtils.deleteFile(Consts.DOWNLOAD_DIR, tempName);
            }
            // After an IOException tempFile is null, so either branch returns null; with length -1
            // any completed read returns the file.
            if (totalSize >= contentLength) {
                return tempFile;
            } else {
                return null;
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            tempFile = null;
            StorageUtils.deleteFile(Consts.DOWNLOAD_DIR, tempName);
            if (totalSize >= contentLength) {
                return tempFile;
            } else {
                return null;
            }
        } finally {
            // Runs on every return path and removes the partial temp file whenever fewer bytes
            // than the advertised length arrived.
            if (totalSize < contentLength) {
                StorageUtils.deleteFile(Consts.DOWNLOAD_DIR, tempName);
            }
        }
    }
}
