/*
 * Saves a bitmap for RatingDisplayImageActivity only once write access to external storage is
 * held, asking for it with request code 0 when it is missing. The bitmap waiting for an answer
 * sits in a static callback that onStoragePermissionResult runs on a grant and then drops. Only
 * one save can be pending, and a newer request replaces the older one.
 */
package com.valsaro.xdian.pdtdetail.rating;

import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class StoragePermissionHelper {


    private static final String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds the save waiting for a permission answer; set by saveBitmapWithPermission and cleared
     * by the result handler.
     */
    private static PermissionRequest pendingCallback;

    static void saveBitmapWithPermission(RatingDisplayImageActivity activity, Bitmap bitmap) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.saveImage(bitmap);
        } else {
            pendingCallback = new SaveBitmapCallback(activity, bitmap);
            ActivityCompat.requestPermissions(activity, storagePermissions, 0);
        }
    }

    static void onStoragePermissionResult(RatingDisplayImageActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // When the target SDK is below 23 and the permission is still missing, the
                // activity's requestStoragePermission is called and the pending save is kept.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
                    activity.requestStoragePermission();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        if (pendingCallback != null) {
                            pendingCallback.proceed();
                        }
                    } else {
                        // After a denial, showStoragePermissionRationale runs when the system says
                        // no rationale should be shown; otherwise requestStoragePermission runs.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                            activity.showStoragePermissionRationale();
                        } else {
                            activity.requestStoragePermission();
                        }
                    }
                    // Cleared after a grant or a denial so a later grant cannot save an old
                    // bitmap.
                    pendingCallback = null;
                }
                break;
        }
    }

    private static final class SaveBitmapCallback implements PermissionRequest {
        /**
         * Weak, so a pending save does not keep a finished activity alive; if the activity was
         * collected, proceed does nothing.
         */
        private final WeakReference<RatingDisplayImageActivity> activityRef;
        private final Bitmap bitmap;

        private SaveBitmapCallback(RatingDisplayImageActivity activity, Bitmap bitmap) {
            activityRef = new WeakReference<>(activity);
            this.bitmap = bitmap;
        }

        @Override
        public void proceed() {
            RatingDisplayImageActivity activity = activityRef.get();
            if (activity != null) {
                activity.saveImage(bitmap);
            }
        }
    }
}
