// Stand-in for the permission.helper.PermissionChecker helper library: runtime-permission checks.
package permission.helper;

import android.content.Context;

import permissions.dispatcher.PermissionUtils;

/**
 * Each check passes its arguments straight to PermissionsDispatcher's PermissionUtils and returns
 * its result.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }

    public static int getTargetSdkVersion(Context context) {
        return PermissionUtils.getTargetSdkVersion(context);
    }

    public static boolean verifyPermissions(int... grantResults) {
        return PermissionUtils.verifyPermissions(grantResults);
    }
}
