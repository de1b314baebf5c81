/*
 * Handles response code "100" exactly as code "2" is handled: it shows the re-login dialog and
 * returns true.
 */
package com.valsaro.minebex.xdian.errorhandler;

import android.content.Context;

import com.valsaro.minebex.net.CodeData;
import com.valsaro.minebex.net.errorhandler.ErrorCodeHandler;

public class ReauthCodeHandler implements ErrorCodeHandler {
    @Override
    public String getCode() {
        return "100";
    }

    @Override
    public boolean handle(CodeData data, Context context) {
        com.valsaro.xdian.xsdk.account.AccountActions.showReloginDialog();
        return true;
    }
}
