/*
 * Gates image loading in ImageCheckActivity on READ_EXTERNAL_STORAGE. When the permission is
 * missing, showImageWithPermission stores the URL in a static PendingImageAction and requests the
 * permission with code 1. onStoragePermissionResult handles code 1: on a grant it runs the pending
 * action, otherwise it asks the activity to request again, and in every case it then clears the
 * pending action. Only one pending action is held, so a second call before the result replaces the
 * first URL.
 */
package com.valsaro.minebex.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * Storage-specific helper for handling runtime permissions.
 */
final class StoragePermissionHelper {

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Static and shared by all ImageCheckActivity instances; it holds the activity only through
     * the weak reference in PendingImageAction.
     */
    private static PermissionRequest pendingAction;

    static void showImageWithPermission(ImageCheckActivity activity, String url) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.loadImage(url);
        } else {
            pendingAction = new PendingImageAction(activity, url);
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    static void onStoragePermissionResult(
            ImageCheckActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // For apps targeting below SDK 23 the actual permission state is rechecked here
                // instead of trusting grantResults.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                    activity.requestStoragePermission();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.proceed();
                    }
                } else {
                    // A denial with no rationale to show leads to requestStoragePermissionAgain; a
                    // denial where a rationale applies leads to requestStoragePermission.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                        activity.requestStoragePermissionAgain();
                    } else {
                        activity.requestStoragePermission();
                    }
                }
                // No matter whatever the user response, pendingAction is done.
                pendingAction = null;
                return;
            }
        }
    }

    /**
     * Holds the activity weakly, so a waiting request does not keep a destroyed activity in
     * memory; proceed does nothing once the activity has been collected.
     */
    private static final class PendingImageAction implements PermissionRequest {
        private final WeakReference<ImageCheckActivity> activityRef;
        private final String url;

        private PendingImageAction(ImageCheckActivity activity, String url) {
            this.activityRef = new WeakReference<>(activity);
            this.url = url;
        }

        @Override
        public void proceed() {
            ImageCheckActivity activity = activityRef.get();
            if (activity != null) {
                activity.loadImage(url);
            }
        }
    }
}
