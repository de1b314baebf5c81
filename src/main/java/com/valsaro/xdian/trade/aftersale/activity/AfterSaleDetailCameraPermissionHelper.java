/*
 * Gates AfterSaleDetailActivity.openCamera behind the CAMERA runtime permission using
 * PermissionsDispatcher's PermissionUtils. checkAndRunCamera either opens the camera at once or
 * stores the call's arguments in pendingAction and asks the system. The activity must pass its
 * permission result to onRequestPermissionsResult, which runs or drops that stored call and shows
 * a tip or the rationale on denial.
 */
package com.valsaro.xdian.trade.aftersale.activity;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

/**
 * Runtime camera-permission check for AfterSaleDetailActivity. It holds at most one pending camera
 * open across the permission dialog.
 */
final class AfterSaleDetailCameraPermissionHelper {

    private static final String[] CAMERA_PERMISSIONS = {
            "android.permission.CAMERA",
    };

    /**
     * This is static and single-slot, so a second request made before the result arrives replaces
     * the first.
     */
    private static PermissionRequest pendingAction = null;

    /**
     * maxSelectNum and maxSize are passed through unchanged to openCamera, directly or via the
     * pending action.
     */
    static void checkAndRunCamera(AfterSaleDetailActivity activity, Activity targetActivity, int maxSelectNum, int maxSize) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, CAMERA_PERMISSIONS)) {
            activity.openCamera(targetActivity, maxSelectNum, maxSize);
        } else {
            pendingAction = new PendingCameraAction(activity, targetActivity, maxSelectNum, maxSize);
            // Request code 1 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 1);
        }
    }

    static void onRequestPermissionsResult(AfterSaleDetailActivity activity, int requestCode, int[] grantResults) {
        // Other request codes are ignored, so the activity can forward every permission result
        // here.
        switch (requestCode) {
            case 1:
                // Below SDK 23 the grant array cannot be trusted, so the permission is checked
                // again directly.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions((Context) activity, CAMERA_PERMISSIONS)) {
                    activity.showCameraPermissionTip();
                    break;
                }
                // verifyPermissions holds only when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingAction != null) {
                        pendingAction.proceed();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                    activity.showCameraPermissionRationale();
                } else {
                    activity.showCameraPermissionTip();
                }
                // The pending action is cleared whatever the outcome, so a later grant does not
                // open the camera.
                pendingAction = null;
                break;
        }
    }

    private static final class PendingCameraAction implements PermissionRequest {

        /**
         * A weak reference, so the static pendingAction does not keep the activity alive.
         */
        private final WeakReference<AfterSaleDetailActivity> activityRef;
        /**
         * targetActivity is held strongly, unlike the activity itself.
         */
        private final Activity targetActivity;
        private final int maxSelectNum;
        private final int maxSize;

        private PendingCameraAction(AfterSaleDetailActivity activity, Activity targetActivity, int maxSelectNum, int maxSize) {
            activityRef = new WeakReference<>(activity);
            this.targetActivity = targetActivity;
            this.maxSelectNum = maxSelectNum;
            this.maxSize = maxSize;
        }

        @Override
        public void proceed() {
            AfterSaleDetailActivity activity = activityRef.get();
            // If the activity was collected while the permission dialog was up, the grant opens
            // nothing.
            if (activity != null) {
                activity.openCamera(targetActivity, maxSelectNum, maxSize);
            }
        }
    }
}
