package com.valsaro.android.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.update.AutoUpdateService;

/**
 * Shows what a new version brings and offers to get it. Started with an {@link UpdateResponse}
 * ({@link #EXTRA_RESPONSE}) by the update agent, or with the app's update info ("update_info").
 */
public class UpdateDialogActivity extends Activity {
    public static final String EXTRA_RESPONSE = "update_response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = "发现新版本";
        String message = "";
        String url = null;
        // The agent's extra wins. update_info is read only when no response was passed.
        Object extra = getIntent().getSerializableExtra(EXTRA_RESPONSE);
        if (extra == null && getIntent().hasExtra("update_info")) {
            // the app's update info has the same JSON names for what the dialog shows (it has no MD5)
            Gson gson = new Gson();
            // A JSON round trip: only fields with matching JSON names carry over, and the rest
            // stay null or 0.
            extra = gson.fromJson(gson.toJson((Object) getIntent().getParcelableExtra("update_info")), UpdateResponse.class);
        }
        // Anything else, or nothing at all, shows the default title with an empty message.
        final UpdateResponse update = extra instanceof UpdateResponse ? (UpdateResponse) extra : null;
        if (update != null) {
            UpdateResponse response = update;
            // Without an update title, the version is appended to the default title, e.g. "发现新版本
            // 2.1".
            title = TextUtils.isEmpty(response.title) ? title + " " + response.version : response.title;
            message = response.updateLog;
            url = response.path;
        }
        final String downloadUrl = url;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // update_info takes precedence over the download URL here as well.
                        if (getIntent().hasExtra("update_info")) {
                            // the app's own update info: its update service downloads and installs it
                            startService(new Intent(UpdateDialogActivity.this, AutoUpdateService.class)
                                    .putExtra("info", (Parcelable) getIntent().getParcelableExtra("update_info")));
                        } else if (!TextUtils.isEmpty(downloadUrl)) {
                            download(update);
                        }
                        // The activity closes in every branch, including after a download has
                        // started.
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Hands the package to the download service, which shows the progress as a notification and
     * checks the package's MD5; without an MD5 to check, the link is opened instead.
     */
    private void download(UpdateResponse update) {
        // Without an MD5 the package can't be checked, so the link is handed to whatever app opens
        // it.
        if (TextUtils.isEmpty(update.md5)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.path)));
            return;
        }
        HBDownloadAgent.DownloadItem item = new HBDownloadAgent.DownloadItem(
                getApplicationInfo().loadLabel(getPackageManager()) + " " + (update.version == null ? "" : update.version),
                update.path, update.md5);
        // The same URL also serves as the fallback source.
        item.sourcePath = update.path;
        item.size = update.size;
        // May be null. Only the full-package MD5 is required here.
        item.sign4k = update.md5For4k;
        new HBDownloadAgent(this, item).start();
    }
}
