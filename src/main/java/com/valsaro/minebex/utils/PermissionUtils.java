/*
 * Shows a dialog that sends the user to the system's application settings, and checks permission
 * grant state. Every show method funnels into showSettingsDialogWithCallback. They differ only in
 * whether the negative button finishes the activity and whether a callback is attached. The
 * Callback adapter maps the two buttons to allowed and denied. The check helpers loop
 * ContextCompat and ActivityCompat over varargs permission names.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.provider.Settings;

import com.minebex.android.hbview.dialog.HBAlertDialog;

public class PermissionUtils {
    public static void showSettingsDialog(Activity activity, int descriptionResId) {
        showSettingsDialogFinishing(activity, descriptionResId, false);
    }

    /**
     * A null activity shows nothing and no callback runs; the dialog is built non-cancelable, so
     * callbacks are reached through its buttons.
     */
    public static void showSettingsDialogWithCallback(final Activity activity, int descriptionResId,
                                                      final boolean finishAtCancel, final DialogCallback callback) {
        if (activity != null) {
            new HBAlertDialog.AlertBuilder(activity)
                    .setTitle("")
                    .setCancelable(false).setMessage(descriptionResId)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the general application-management screen, not this app's own
                            // page; onConfirm runs right after the start, not when the user
                            // returns.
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
                                // finish() is requested before onCancel runs, so the callback sees
                                // an activity already finishing.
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

    /* other names the callers use for the dialogs above */

    public static void showPermissionDialog(Activity activity, int descriptionResId) {
        showSettingsDialog(activity, descriptionResId);
    }

    public static void showPermissionDialog(Activity activity, int descriptionResId, boolean finishAtCancel) {
        showSettingsDialogFinishing(activity, descriptionResId, finishAtCancel);
    }

    public static void showPermissionMessage(Activity activity, int descriptionResId) {
        showSettingsDialog(activity, descriptionResId);
    }

    public static void showPermissionMessage(Activity activity, int descriptionResId, boolean finishAtCancel) {
        showSettingsDialogFinishing(activity, descriptionResId, finishAtCancel);
    }

    public static void showPermissionTip(Activity activity, int descriptionResId) {
        showSettingsDialog(activity, descriptionResId);
    }

    public static void showPermissionDenied(Activity activity, int descriptionResId) {
        showSettingsDialog(activity, descriptionResId);
    }

    public static void showPermissionDeniedDialog(Activity activity, int descriptionResId) {
        showSettingsDialog(activity, descriptionResId);
    }

    public interface Callback {
        void onAllowed();

        void onDenied();
    }

    public static void showPermissionRationale(Activity activity, int descriptionResId, boolean finishAtCancel,
                                               final Callback callback) {
        // A null callback passes null straight through with no adapter. onAllowed only means the
        // settings button was tapped, not that the permission is now granted.
        showSettingsDialogWithCallback(activity, descriptionResId, finishAtCancel, callback == null ? null : new DialogCallback() {
            @Override
            public void onConfirm() {
                callback.onAllowed();
            }

            @Override
            public void onCancel() {
                callback.onDenied();
            }
        });
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * True only if every named permission is granted; an empty list returns true.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike hasSelfPermissions, an empty array returns false, so a result with no entries counts
     * as not granted.
     */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any one permission wants a rationale; an empty list returns false.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
