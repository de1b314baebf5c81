package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.minebex.android.hbview.dialog.HBAlertDialog;

public class PermissionUtils {
    public static void showSettingsDialog(Activity activity, int descriptionResId) {
        showSettingsDialogFinishing(activity, descriptionResId, false);
    }

    public static void showSettingsDialogWithCallback(final Activity activity, int descriptionResId,
                                                      final boolean finishAtCancel, final DialogCallback callback) {
        if (activity != null) {
            new HBAlertDialog.AlertBuilder(activity)
                    .setTitle3("")
                    .setCancelable(false).setMessage2(descriptionResId)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            activity.startActivity(intent);
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    })
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (finishAtCancel) {
                                activity.finish();
                            }

                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    }).show();
        }
    }

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    public static void showSettingsDialogFinishing(final Activity activity, int descriptionResId,
                                                   final boolean finishAtCancel) {
        showSettingsDialogWithCallback(activity, descriptionResId, finishAtCancel, null);
    }
}
