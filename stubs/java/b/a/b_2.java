// Stand-in for PermissionsDispatcher's PermissionUtils, obfuscated: a(Context, String...) =
// hasSelfPermissions, a(Activity) = getTargetSdkVersion, a(int...) = verifyPermissions,
// a(Activity, String...) = shouldShowRequestPermissionRationale.
package b.a;

import android.app.Activity;
import android.content.Context;

import permissions.dispatcher.PermissionUtils;

public final class b_2 {

    private b_2() {
    }

    public static boolean a(Context context, String... permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }

    public static int a(Activity activity) {
        return PermissionUtils.getTargetSdkVersion(activity);
    }

    public static boolean a(int... grantResults) {
        return PermissionUtils.verifyPermissions(grantResults);
    }

    public static boolean a(Activity activity, String... permissions) {
        return PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions);
    }
}
