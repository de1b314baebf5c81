/*
 * Handles response code "2" by showing the re-login dialog and returning true, whatever the
 * response data holds.
 */
package com.valsaro.minebex.xdian.errorhandler;

import android.content.Context;

import com.valsaro.minebex.net.CodeData;
import com.valsaro.minebex.net.errorhandler.ErrorCodeHandler;

/**
 * 重新登录处理
 */

public class LogoutCodeHandler implements ErrorCodeHandler {

    @Override
    public String getCode() {
        return "2";
    }

    @Override
    public boolean handle(CodeData data, Context context) {
        com.valsaro.xdian.xsdk.account.AccountActions.showReloginDialog();
        return true;
    }
}
