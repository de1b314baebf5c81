/*
 * Keeps the login state for the whole process in static fields: the session token, a flag saying
 * it is valid, and the current user. These are filled lazily from the preferences
 * minebex_pref_session and minebex_pref_user and wiped together by clearSession. setCurrentUser
 * stores the user and, based on what was stored before, refreshes ads and push tokens. logout only
 * posts a LogoutEvent and sets the logging-out flag, while forceLogout notifies the listener,
 * clears the session and then posts a ForceLogoutEvent.
 */
package com.valsaro.minebex.account;

import android.app.Application;
import android.text.TextUtils;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.push.PushTokenUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class UserSession {

    public static interface LogoutListener {

        public void onLogout();
    }

    /**
     * Set at most once through setLogoutListener; only forceLogout calls it.
     */
    private static LogoutListener logoutListener;

    private static boolean loggingOut = false;

    private static boolean sessionValid = false;
    private static String sessionToken = "";
    private static MinebexUserInfo currentUser = null;

    private static Map<String, String> fieldAliases = new HashMap<String, String>() {
        {
            put("UID", "uid");
        }
    };

    /**
     * 注销（主动退出）
     */
    public static void logout() {
        logout(false);
    }

    /**
     * When updatePushToken is true, history_login is stored as 1 and loggingOut becomes true; when
     * it is false, loggingOut is reset to false. The stored session is left in place either way.
     */
    public static void logout(boolean updatePushToken) {
        Application context = AppContext.getApplication();
        if (updatePushToken) {
            PreferenceUtils.putInt(context, "history_login", 1);
        }
        EventBus.getDefault().post(new LogoutEvent());
        updateLoggingOut(updatePushToken);
    }

    /**
     * Whenever the cached flag is false or the token is empty, the token is read again from
     * preferences, so a token saved by other code is picked up on the next call.
     */
    public static boolean isLoggedIn() {
        if (!sessionValid || TextUtils.isEmpty(sessionToken)) {
            sessionToken = PreferenceUtils.getString(
                    AppContext.getApplication(),
                    "minebex_pref_session");
            sessionValid = !TextUtils.equals(sessionToken, "");
        }
        return sessionValid;
    }

    public static void setCurrentUser(MinebexUserInfo user) {
        Application context = AppContext.getApplication();
        // The previous user is read before the new one overwrites the preference, because the
        // checks below compare against it.
        MinebexUserInfo oldUser = GsonUtil.fromJsonSafe(
                PreferenceUtils.getString(context, "minebex_pref_user"), MinebexUserInfo.class);
        if (user != null) {
            currentUser = user;
            PreferenceUtils.putString(
                    context,
                    "minebex_pref_user",
                    user.toJsonString()
            );
        }

        // Ads refresh when no user was stored before (even if user is null) or when user_tag
        // changed, for example from 0 to 1.
        if (oldUser == null || (user != null && user.mUserTag != oldUser.mUserTag)) {
            MineBexAdsManager.getInstance().refreshAllAds();
        }

        if (oldUser == null && user != null) {
            PushTokenUtils.clearLegacyToken(context, "激活未注册");
        }
        PushTokenUtils.updatePushToken(context, true);
    }

    /**
     * Returns the previous flag so a caller can swap in a value and learn whether a logout was
     * already under way.
     */
    public static boolean updateLoggingOut(boolean value) {
        boolean oldValue = loggingOut;
        loggingOut = value;
        return oldValue;
    }

    /**
     * Never returns null: when nothing is stored or the stored JSON fails to parse, a blank user
     * with uid 0 is cached and returned.
     */
    public static MinebexUserInfo getCurrentUser() {
        if (currentUser == null) {
            String userJson = PreferenceUtils.getString(
                    AppContext.getApplication(),
                    "minebex_pref_user");
            currentUser = GsonUtil.fromJsonSafe(userJson, MinebexUserInfo.class);
            currentUser = (currentUser == null ? new MinebexUserInfo() : currentUser);
        }
        return currentUser;
    }

    public static void clearSession() {
        sessionValid = false;
        sessionToken = "";
        currentUser = null;

        PreferenceUtils.remove(AppContext.getApplication(), "minebex_pref_session");
        PreferenceUtils.remove(AppContext.getApplication(), "minebex_pref_user");
    }

    /**
     * The listener runs before clearSession, so it still sees the old session and user.
     */
    public static void forceLogout() {
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
        clearSession();
        EventBus.getDefault().post(new ForceLogoutEvent());
    }

    /**
     * The first non-null listener wins and later calls are ignored.
     */
    public static void setLogoutListener(LogoutListener listener) {
        if (logoutListener == null) {
            logoutListener = listener;
        }
    }

    public static int getGuideAgent() {
        return PreferenceUtils.getInt(AppContext.getApplication(), "guide_agent_age", 0);
    }
}
