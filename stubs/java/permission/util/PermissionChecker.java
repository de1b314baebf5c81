// Stand-in for the permission.util.PermissionChecker helper library: runtime-permission checks.
package permission.util;

import android.app.Activity;
import android.content.Context;

import permissions.dispatcher.PermissionUtils;

/**
 * Each method passes its arguments straight to PermissionsDispatcher's PermissionUtils;
 * hasSelfPermissions and hasPermissions give the same answer, as do shouldShowRationale and
 * shouldShowRequestPermissionRationale.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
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

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        return PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions);
    }
}
