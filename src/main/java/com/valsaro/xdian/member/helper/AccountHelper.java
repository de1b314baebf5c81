/*
 * Static helpers for the member login flow: checking phone and SMS code input, remembering login
 * emails in preferences, storing the session, and finishing a login. login builds a user-info
 * request. On success it calls onLoginSuccess, which syncs the account, runs any pending invoker
 * passed in the activity's extras, and posts the user info on the event bus. It then opens the
 * target page and finishes the activity with RESULT_OK.
 */
package com.valsaro.xdian.member.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.interceptor.Invoker;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxUserInfo;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountHelper {
    // 手机号判断
    public static boolean isPhoneNumber(String mStrId) {
        String tempStrId = mStrId;
        // matches requires the whole string to be exactly eleven digits, so a ten-digit number or
        // one with a leading plus sign fails.
        Pattern p = Pattern.compile("\\d{11}");
        Matcher matcher = p.matcher(tempStrId);
        return matcher.matches();
    }

    /**
     * An empty result means the number is valid; a non-empty result is the message to show.
     */
    public static String checkPhoneError(String phone) {
        String phoneErrorMsg = "";
        if (TextUtils.isEmpty(phone)) {
            phoneErrorMsg = "请输入手机号码";
        } else if (!AccountHelper.isPhoneNumber(phone)) {
            phoneErrorMsg = "手机号码格式错误，请重新输入";
        }
        return phoneErrorMsg;
    }

    public static String checkSmsCodeError(String code) {
        String smsErrorMsg = "";
        if (TextUtils.isEmpty(code)) {
            smsErrorMsg = "请输入短信验证码";
        }
        return smsErrorMsg;
    }

    /**
     * Emails are kept as one semicolon-joined string; this returns null, not an empty array, when
     * nothing is saved.
     */
    public static String[] getSavedEmails(Context context) {
        String savedEmails = PreferenceUtils.getString(context, "minebex_pref_user_email");
        if (TextUtils.isEmpty(savedEmails)) {
            return null;
        }

        return savedEmails.split(";");
    }

    /**
     * 保存email.
     */
    public static void saveEmail(Context context, String email) {
        // With no saved list, the new email is written as the whole value.
        String[] emails = getSavedEmails(context);
        if (emails == null || emails.length == 0) {
            PreferenceUtils.putString(context, "minebex_pref_user_email", email);
            return;
        }

        // Each saved entry is written back followed by a separator, and the new email is appended
        // if it was not already there: saved "a;b" plus "c" gives "a;b;c".
        StringBuilder sb = new StringBuilder();
        boolean existed = false;
        for (String savedEmail : emails) {
            sb.append(savedEmail).append(";");
            if (TextUtils.equals(savedEmail, email)) {
                existed = true;
            }
        }
        String savedEmails = sb.toString();
        if (existed) {
            savedEmails.substring(0, savedEmails.length() - 1);
        } else {
            savedEmails += email;
        }

        PreferenceUtils.putString(context, "minebex_pref_user_email", savedEmails);
    }

    /**
     * A missing activity, intent, extras or invoker makes this do nothing.
     */
    public static void runInvoker(Activity context) {
        if (context == null || context.getIntent() == null) {
            return;
        }

        Bundle bundle = context.getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        Invoker invoker = bundle.getParcelable("invoker");
        if (invoker != null) {
            invoker.invoke(context);
        }
    }

    /**
     * A response with success false only shows its message and leaves the activity open. Errors go
     * to the activity's own handler, and onComplete dismisses the loading dialog in every case.
     */
    public static RequestTerminator login(final CommonActivity activity) {
        return BxAccount.buildUserInfoRequest(new RequestListener<BxUserInfo>() {
            @Override
            public void onComplete() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(BxUserInfo userInfo) {
                if (userInfo.success) {
                    ToastUtil.showShortToast(R.string.member_success_login);
                    onLoginSuccess(activity, userInfo);
                } else {
                    ToastUtil.showShortToast(userInfo.message);
                }
            }

            @Override
            public void onError(Exception e) {
                activity.handleException(e);
            }
        });
    }

    public static void openBindPhone(Activity activity, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        // The token reaches the bind-phone page through the router bundle under the key "token".
        HBRouter.open(activity, HBRouter.URL_SCHEME + "://bx/member/bind_phone", bundle);
    }

    /**
     * A non-empty user name is also added to the saved email list; the session is stored even when
     * the name is empty.
     */
    public static void saveSession(Activity context, String session, String userName) {
        if (!TextUtils.isEmpty(userName)) {
            AccountHelper.saveEmail(context, userName);
            PreferenceUtils.putString(context, "user_name", userName);
        }
        PreferenceUtils.putString(context, "minebex_pref_session", session);
    }

    public static void onLoginSuccess(Activity activity, BxUserInfo userInfo) {
        BxAccount.syncUserInfo(userInfo);
        UserSession.logout(true);
        AccountHelper.runInvoker(activity);
        EventBus.getDefault().post(userInfo);

        BxAccount.openTargetPage(userInfo, activity);
        // The transition override is wrapped so that an exception there cannot stop setResult and
        // finish below.
        try {
            activity.overridePendingTransition(R.anim.member_login_flip_in, R.anim.member_login_flip_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.setResult(Activity.RESULT_OK);

        activity.finish();
    }
}
