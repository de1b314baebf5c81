/*
 * Bridges the app's push setting to the Uranus push SDK. updatePushToken binds or unbinds an alias
 * derived from the current user's id, and does nothing while the push preference is closed.
 * reportPushToken hands the given token to Uranus as a tag.
 */
package com.valsaro.minebex.push;

import android.content.Context;

import com.valsaro.android.uranus.Uranus;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;

public class PushTokenUtils {

    public interface PushCallback {

    }

    public static final PushCallback noOpCallback = new PushCallback() {

    };

    public static void updatePushToken(Context context, boolean enable) {
        if (!isPushEnabled(context)) return;

        MinebexUserInfo user = UserSession.getCurrentUser();
        String session = null;
        // With no current user or a uid of 0, session stays null and that null alias is still
        // passed to bindAlias or unbindAlias below.
        if (user != null && user.mUId != 0) {
            // salted hash of the user id, used as the push alias
            session = SecurityUtils.hash("<salt-prefix>" + SecurityUtils.hash(String.valueOf(user.mUId), true) + "<salt-suffix>", true);
        }

        if (enable) {
            Uranus.bindAlias(context, session);
        }else {
            Uranus.unbindAlias(context,session);
        }
    }

    public static void reportPushToken(Context context, String pushToken) {
        Uranus.setTag(context,pushToken);
    }

    @Deprecated
    public static void clearLegacyToken(Context context, String pushToken) {

    }

    /**
     * Inverts the stored closed flag, so push counts as enabled unless the preference says it was
     * closed.
     */
    private static boolean isPushEnabled(Context context) {
        boolean isClose = PreferenceUtils.isPushClosed(context);
        return !isClose;
    }
}
