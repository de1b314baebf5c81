/*
 * Routes the camera permission flow for DevelopmentActivity. requestCameraPermission either starts
 * the dev tool at once or asks the system using request code 0. onCameraPermissionResult maps the
 * answer for that same code to startDevTool, stopDevTool or resetDevTool, and ignores any other
 * code.
 */
package com.valsaro.minebex.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Camera-specific helper for handling runtime permissions.
 */
final class CameraPermissionHelper {

    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    static void requestCameraPermission(DevelopmentActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.startDevTool();
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, 0);
        }
    }

    static void onCameraPermissionResult(
            DevelopmentActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // For apps targeting below SDK 23 the current permission state is checked directly
                // instead of reading grantResults; if it is still missing the tool is stopped.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
                    activity.stopDevTool();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startDevTool();
                } else {
                    // After a denial, a false rationale result (for example when the user chose
                    // not to be asked again) leads to resetDevTool; otherwise the tool is stopped.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                        activity.resetDevTool();
                    } else {
                        activity.stopDevTool();
                    }
                }
                return;
            }
        }
    }
}
