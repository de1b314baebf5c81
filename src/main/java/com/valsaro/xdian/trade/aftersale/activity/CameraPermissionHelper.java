/*
 * Opens the camera for AfterSaleApplyActivity only once the CAMERA runtime permission is held.
 * openCameraWithPermission opens it directly when granted; otherwise it stores a pending action in
 * a static field and requests the permission with code 0. The activity forwards
 * onRequestPermissionsResult to onPermissionResult, which runs that action on a grant or shows a
 * dialog otherwise. The pending action holds the activity through a weak reference, so a target
 * that is already gone is skipped.
 */
package com.valsaro.xdian.trade.aftersale.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * A delegated {@link AfterSaleApplyActivity} for handling Camera permission request.
 */
final class CameraPermissionHelper {

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    /**
     * Only one request is held: a second call before a result replaces the first.
     */
    private static PermissionRequest pendingAction;

    static void openCameraWithPermission(
            AfterSaleApplyActivity target,
            Activity activity, int requestId, int index) {
        if (PermissionUtils.hasSelfPermissions((Context) target, CAMERA_PERMISSIONS)) {
            target.openCamera(activity, requestId, index);
        } else {
            pendingAction = new PendingCameraAction(target, activity, requestId, index);
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 0);
        }
    }

    static void onPermissionResult(AfterSaleApplyActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // For apps targeting below M, the real permission state decides instead of
                // grantResults; when the permission is missing, the rationale dialog is shown and
                // this break skips clearing pendingAction.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions((Context) target, CAMERA_PERMISSIONS)) {
                    target.showCameraPermissionRationale();
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.proceed();
                    }

                } else {

                    // When no rationale should be shown after a refusal, the user has chosen not
                    // to be asked again, so the denied dialog is used.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                        target.showCameraPermissionDenied();
                    } else {
                        target.showCameraPermissionRationale();
                    }
                }
                pendingAction = null;
                break;
            default:
                break;
        }
    }

    private static final class PendingCameraAction implements PermissionRequest {

        /**
         * The activity that starts the camera intent is held strongly, while the target is held
         * only weakly.
         */
        private final Activity activity;
        private final int requestId;
        private final int index;
        private final WeakReference<AfterSaleApplyActivity> activityRef;

        private PendingCameraAction(AfterSaleApplyActivity target,
                Activity activity, int requestId, int index) {
            this.activityRef = new WeakReference<>(target);
            this.activity = activity;
            this.requestId = requestId;
            this.index = index;
        }

        @Override
        public void proceed() {
            // If the target has been collected, the camera is not opened.
            final AfterSaleApplyActivity target = activityRef.get();
            if (null != target) {
                target.openCamera(activity, requestId, index);
            }
        }
    }

}
