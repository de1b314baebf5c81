package com.valsaro.xdian.product.publish.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.xdian.product.R;

/**
 * Asks before leaving the publish form with unsaved input; confirming finishes the activity,
 * cancelling keeps the form open.
 */
public class ExitConfirmDialog {
    private final Activity activity;
    private MaterialDialog dialog;

    public ExitConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(activity)
                    .title("温馨提示")
                    .content("有未保存内容，退出后不会保存刚才的修改，确认要退出吗？")
                    .negativeText("确认退出")
                    .negativeColor(ContextCompat.getColor(activity, R.color.xsdk_main_black))
                    .positiveText("再考虑下")
                    .positiveColor(ContextCompat.getColor(activity, R.color.xsdk_main_color))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            activity.finish();
                        }
                    })
                    .build();
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
