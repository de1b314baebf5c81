/*
 * Gates camera and storage access for SelectPicActivity. Each request method either calls the
 * activity at once when permission is held or asks the system. handlePermissionResult, called from
 * the activity's onRequestPermissionsResult, finishes the job by request code. Storage keeps its
 * jumpAlbum choice in the static pendingCallback between the request and the result, while camera
 * needs no stored state.
 */
package com.valsaro.minebex.xdian.image;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class SelectPicPermissions {

    /**
     * Request codes that handlePermissionResult matches; any other code is ignored.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST = 3;
    private static final int STORAGE_PERMISSIONS_REQUEST = 4;

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Holds the one outstanding storage request. A newer request overwrites it, and it is cleared
     * once a storage result gets past the target-SDK check.
     */
    private static PermissionRequest pendingCallback;

    static void requestCamera(SelectPicActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.openCamera();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, CAMERA_PERMISSIONS_REQUEST);
        }
    }

    static void requestStorage(SelectPicActivity activity, boolean jumpAlbum) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.showAlbumList(jumpAlbum);
        } else {
            pendingCallback = new PermissionCallback(activity, jumpAlbum);
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, STORAGE_PERMISSIONS_REQUEST);
        }
    }

    static void handlePermissionResult(SelectPicActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST:
                // When the app targets below M, grantResults are not consulted: the actual
                // permission state is checked, and a missing permission shows the rationale.
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
                    activity.showCameraPermissionRationale();
                    return;
                }
                // A grant opens the camera. A refusal while the system reports no rationale is
                // needed gives the denied message; otherwise the rationale is shown.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                    activity.showCameraPermissionDenied();
                } else {
                    activity.showCameraPermissionRationale();
                }
                break;
            case STORAGE_PERMISSIONS_REQUEST:
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
                    activity.showStoragePermissionRationale();
                    return;
                } 
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Resumes with the jumpAlbum value saved at request time, acting on the
                    // activity held by the callback rather than the one passed in here.
                    if (pendingCallback != null) {
                        pendingCallback.proceed();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    activity.showStoragePermissionDenied();
                } else {
                    activity.showStoragePermissionRationale();
                }
                pendingCallback = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so the static field does not keep a destroyed activity alive;
     * proceed does nothing if the activity is gone.
     */
    private static final class PermissionCallback implements PermissionRequest {
        private final WeakReference<SelectPicActivity> activityRef;
        private final boolean jumpAlbum;

        private PermissionCallback(SelectPicActivity activity, boolean jumpAlbum) {
            this.activityRef = new WeakReference<>(activity);
            this.jumpAlbum = jumpAlbum;
        }

        @Override
        public void proceed() {
            SelectPicActivity activity = activityRef.get();
            if (activity != null) {
                activity.showAlbumList(jumpAlbum);
            }
        }
    }
}
