package com.valsaro.xdian.xsdk.account;

import android.app.Activity;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.UserSession;

public class AccountActions {
    public static void logout() {
        UserSession.forceLogout();
        openHome();
    }

    /**
     * The "logout" extra set to 1 tells the home page it was opened after a logout.
     */
    public static void openHome() {
        Bundle args = new Bundle();
        args.putInt("logout", 1);
        HBRouter.open(AppContext.getTopActivity(), HBRouter.URL_SCHEME + "://bx/home", args);
    }

    /**
     * Logs out first, then shows a dialog that cannot be cancelled, so the only way out is the
     * button, which opens home.
     */
    public static void showReloginDialog() {
        UserSession.forceLogout();
        Activity activity = AppContext.getTopActivity();
        new MaterialDialog.Builder(activity)
                .title("提示")
                .content("为了您的账号安全，请重新登录验证")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        openHome();
                    }
                })
                .cancelable(false)
                .show();
    }
}
