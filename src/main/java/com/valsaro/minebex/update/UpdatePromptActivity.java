/*
 * Shows the passive update prompt that UpdateDownloader opens when a downloaded package already
 * exists. The dialog shows the update log and offers a don't-ask box once the prompt has been
 * shown more times than a remote-config limit. Confirm either opens the installer on the stored
 * file or restarts AutoUpdateService with the info to download it. Cancel clears the service's
 * downloading flag and may post a reminder notification that later restarts the service as a user
 * request. Any dismissal finishes the activity.
 */
package com.valsaro.minebex.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.StorageUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.IntentParamsUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;

import java.io.File;

/**
 * 被动提示更新界面
 */
public class UpdatePromptActivity extends Activity {

    private UpdateInfo updateInfo;
    /**
     * Read from the "notification" extra; UpdateDownloader's intent does not set it, so prompts
     * opened from there see false.
     */
    private boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            updateInfo = getIntent().getParcelableExtra("update_info");
            fromNotification = getIntent().getBooleanExtra("notification", false);
            showUpdateDialog(updateInfo);
        }
    }

    public void showUpdateDialog(final UpdateInfo info) {

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(
                    this);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        View view = LayoutInflater.from(this).inflate(
                R.layout.compat_dialog_update_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_update_msg);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_no_ask);
        tv.setText(info.updateLog);
        int times = PreferenceUtils.getInt(this,
                "update_dialog_times" + DeviceInfoUtils.getVersionCode(this));
        // The box appears only for passive prompts once the per-version count, raised by
        // UpdateDownloader each time it opens this screen, passes the remote limit; with a limit
        // of 3 it first shows on the fourth prompt.
        if (times > RemoteConfig
                .getInstance().getUpdateTimes()
                && !info.showToast) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        builder.setTitle(info.updateTitle).setView(view)
                .setPositiveButton(info.confirmDesc, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is keyed by the installed version code, the same key
                        // UpdateDownloader reads, so it stops passive prompts only until the app's
                        // version changes.
                        if (checkBox.isChecked()) { // 不再提示
                            PreferenceUtils.putBoolean(UpdatePromptActivity.this,
                                    "update_dialog_noask"
                                            + DeviceInfoUtils.getVersionCode(UpdatePromptActivity.this),
                                    true);
                        }
                        // 已下载则直接安装，没下载则开始下载
                        String fileName = info.downloadUrl.substring(info.downloadUrl.lastIndexOf("/"),
                                info.downloadUrl.length());
                        // fileName keeps the leading '/' exactly as UpdateDownloader derives it,
                        // so this looks for the same name run moved into Consts.DOWNLOAD_DIR.
                        if (StorageUtils.fileExists(Consts.DOWNLOAD_DIR, fileName)) {
                            File file = new File(Consts.DOWNLOAD_DIR + File.separator + fileName);
                            try {
                                // The same 705-then-604 sequence as UpdateDownloader leaves the
                                // file at 604 so the installer can read it; failures are only
                                // printed.
                                String chmodRead[] = {"chmod", "705", file.getPath()};
                                Runtime.getRuntime().exec(chmodRead);
                                String[] cmds = {"chmod", "604", file.getAbsolutePath()};
                                Runtime.getRuntime().exec(cmds);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Uri uri = Uri.fromFile(file);
                            Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                            updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            updateIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                            startActivity(updateIntent);
                        } else {
                            // The "info" extra makes onStartCommand skip the server check and
                            // download with needAutoInstall defaulting to true, unless a download
                            // is already marked in progress.
                            Intent intent = new Intent(
                                    UpdatePromptActivity.this, AutoUpdateService.class);
                            intent.putExtra("info", info);
                            IntentParamsUtils.startService(UpdatePromptActivity.this,
                                    intent);
                        }
                    }
                }).setNegativeButton(info.cancelDesc, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the flag so the next start command is not treated as an ongoing download.
                if (AutoUpdateService.getInstance() != null) {
                    AutoUpdateService.getInstance().setDownloading(false);
                }
                if (checkBox.isChecked()) { // 不再提示
                    PreferenceUtils.putBoolean(UpdatePromptActivity.this,
                            "update_dialog_noask"
                                    + DeviceInfoUtils.getVersionCode(UpdatePromptActivity.this),
                            true);
                }
                // Posts the reminder unless the activity was started with the notification extra
                // set.
                if (!fromNotification) {
                    showNotification();
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Back cannot close the dialog, so it ends only through a button, after which the dismiss
        // listener finishes this activity.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    private void showNotification() {
        Intent intent = new Intent();
        intent.setClass(this, AutoUpdateService.class);
        intent.putExtra(
                "showtoast", true);
        intent.putExtra("notification", true);
        // Tapping restarts AutoUpdateService with showtoast and notification true, so it runs a
        // user-style check that opens the update dialog instead of downloading silently.
        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and refreshes its
        // extras.
        PendingIntent resultPendingIntent = PendingIntent.getService(this,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                this);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentTitle(String.format("%s又长大啦", getString(R.string.app_name)));
        mBuilder.setContentText("马上去更新版本，更多惊喜");
        mBuilder.setSmallIcon(R.drawable.icon);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new reminder replace the previous one.
        mNotificationManager.notify(1, mBuilder.build());
    }

}
