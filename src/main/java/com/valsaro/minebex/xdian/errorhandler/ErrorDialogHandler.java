/*
 * Handles response code "301" by showing a two-button dialog whose title, content and button texts
 * come from the response's error data. Confirming opens the carried target through AdRouter, and
 * cancelling only dismisses. The dialog is built on the current foreground activity rather than on
 * the context passed in.
 */
package com.valsaro.minebex.xdian.errorhandler;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.net.CodeData;
import com.valsaro.minebex.net.errorhandler.ErrorCodeHandler;
import com.valsaro.xdian.xsdk.R;
import com.valsaro.xdian.xsdk.util.AdRouter;

/**
 * 有特殊弹窗展示的错误处理
 */

public class ErrorDialogHandler implements ErrorCodeHandler {
    @Override
    public String getCode() {
        return "301";
    }

    @Override
    public boolean handle(final CodeData data, Context context) {
        // Without error data or a target there is nothing for the confirm button to open, so no
        // dialog is shown.
        if (data.mErrorData == null || TextUtils.isEmpty(data.mErrorData.mTarget)) {
            return false;
        }
        String title = data.mErrorData.mTitle;
        String content = data.mErrorData.mContent;
        String cancel = data.mErrorData.mCancelBtnText;
        String confirm = data.mErrorData.mConfirmBtnText;
        // The activity is captured once, so the confirm callback opens the target from the same
        // activity the dialog was shown on.
        final Activity activity = AppContext.getCurrentActivity();
        new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .negativeText(cancel)
                .negativeColor(ContextCompat.getColor(AppContext.getAppContext(), R.color.xsdk_main_black))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).positiveText(confirm)
                .positiveColor(ContextCompat.getColor(AppContext.getAppContext(), R.color.xsdk_main_color))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AdRouter.openTarget(data.mErrorData.mTarget, activity);
                    }
                }).cancelable(true).show();
        // Returns false here just as on the no-target path, so callers cannot tell from the result
        // whether a dialog appeared.
        return false;
    }
}
