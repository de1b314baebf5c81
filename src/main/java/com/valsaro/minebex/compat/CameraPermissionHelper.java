/*
 * Camera access is a two-step flow. requestCameraPermission either launches at once or stores the
 * activity and asks the system. The host activity must then pass its permission result to
 * onRequestPermissionsResult, which takes the stored activity, clears it and chooses between
 * launching, a rationale and a tip.
 */
package com.valsaro.minebex.compat;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.valsaro.minebex.utils.PermissionUtils;

/**
 * Camera permission handling for the web page's photo upload.
 */
final class CameraPermissionHelper {

    /**
     * The host must forward results carrying this code, since every other code is ignored.
     */
    static final int REQUEST_CAMERA = 1;

    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Holds at most one waiting activity; a second request before the answer replaces the first.
     */
    private static Activity pendingActivity;

    /** Launches the camera at once when allowed; otherwise asks and waits for the answer. */
    static void requestCameraPermission(WebViewActivity target, Activity activity) {
        if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            target.launchCamera(activity);
        } else {
            pendingActivity = activity;
            ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA);
        }
    }

    static void onRequestPermissionsResult(WebViewActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // When nothing was stored, the camera is launched from the target activity itself.
        Activity activity = pendingActivity != null ? pendingActivity : target;
        pendingActivity = null;
        // For apps targeting below M the code checks the real permission state instead of trusting
        // grantResults.
        if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M
                && !PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            target.showCameraPermissionTip();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
            target.launchCamera(activity);
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
            target.showCameraPermissionRationale();
        } else {
            target.showCameraPermissionTip();
        }
    }
}
