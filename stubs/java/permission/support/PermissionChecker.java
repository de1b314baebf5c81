// Stand-in for the permission.support.PermissionChecker helper library: runtime-permission checks.
package permission.support;

import android.app.Activity;
import android.content.Context;

import permissions.dispatcher.PermissionUtils;

/**
 * Each method passes its arguments straight to PermissionsDispatcher's PermissionUtils;
 * hasPermissions maps to hasSelfPermissions and shouldShowRationale to
 * shouldShowRequestPermissionRationale.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }

    public static int getTargetSdkVersion(Context context) {
        return PermissionUtils.getTargetSdkVersion(context);
    }

    public static boolean verifyPermissions(int... grantResults) {
        return PermissionUtils.verifyPermissions(grantResults);
    }

    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        return PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions);
    }
}
