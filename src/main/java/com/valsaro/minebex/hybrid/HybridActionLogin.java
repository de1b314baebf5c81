/*
 * Lets a web page obtain signed session credentials, and asks the user to log in first when
 * needed. A logged-in user gets the result at once. Otherwise the callback is kept in mCallback
 * and the relogin dialog is shown. onActivityResult delivers the result later, when a successful
 * result with request code 1001 arrives.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActivityCallbacks;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.xdian.xsdk.account.AccountActions;

import org.json.JSONObject;

/**
 * 用来触发登录操作的动作.
 * */
public class HybridActionLogin implements HybridAction, ActivityCallbacks.ActivityResultListener {

    /**
     * Holds only the latest pending callback; a second call before login completes replaces the
     * first.
     */
    private HybridCallback mCallback;

    @Override
    public void doAction(JSONObject params, WebView view, Context context, HybridCallback callback) {
        if (UserSession.isLoggedIn()) {
            callback.actionDidFinish(null, generateResult());
        } else {
            // 未登录，弹出登录框
            mCallback = callback;
            AccountActions.showReloginDialog();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results and other request codes leave the stored callback
        // unanswered.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (mCallback != null) {
                        mCallback.actionDidFinish(null, generateResult());
                    }
                    break;
            }
        }
    }

    private String generateResult() {
        // Builds the body of a JSON object without the surrounding braces, e.g.
        // "session":"s","ts":123,"udid":"d","uid":"0","sign":"x"; ts is written unquoted while uid
        // is quoted.
        StringBuilder sb = new StringBuilder();

        // Collects the same values alongside the string so they can be signed; the sign value
        // itself is not put into params.
        RequestParams params = new RequestParams();

        String session = PreferenceUtils.getString(AppContext.getContext(), "minebex_pref_session");
        sb.append("\"session\":\"").append(session).append("\"");
        params.put("session", session);

        long ts = TimeUtils.getServerTime(0L);
        sb.append(",\"ts\":").append(ts);
        params.put("ts", String.valueOf(ts));

        String udid = DeviceInfoUtils.getUdid(AppContext.getContext());
        sb.append(",\"udid\":\"").append(udid).append("\"");
        params.put("udid", udid);

        // Falls back to uid 0 when there is no current user.
        int uid = UserSession.getCurrentUser() == null ? 0 : UserSession.getCurrentUser().mUId;
        sb.append(",\"uid\":\"").append(uid).append("\"");
        params.put("uid", String.valueOf(uid));

        String signn = SecurityUtils.sign(params.build(true), true);
        sb.append(",\"sign\":\"").append(signn).append("\"");
        return sb.toString();
    }
}
