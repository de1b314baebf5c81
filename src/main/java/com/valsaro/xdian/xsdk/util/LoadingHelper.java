/*
 * Shows and hides a loading dialog. When the context is a CommonActivity it delegates to that
 * activity's own dialog; otherwise it manages a single cancelable LoadingDialog.
 */
package com.valsaro.xdian.xsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.views.LoadingDialog;

/**
 * 加载状态辅助类
 */
public class LoadingHelper {
    private Context context;
    private String currentMessage;
    private LoadingDialog dialog;


    public LoadingHelper(Context context){
        this.context = context;
    }

    public void showLoading(String message){
        if(context != null){
            if(context instanceof CommonActivity){
                ((CommonActivity) context).showLoadingDialog(message);
            }else if(dialog == null || !dialog.isShowing() || !TextUtils.equals(message, currentMessage)){
                hideLoading();
                currentMessage = message;
                dialog = new LoadingDialog(context, message);
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    public void hideLoading(){
        if(context instanceof CommonActivity){
            ((CommonActivity) context).dismissLoadingDialog();
        }else if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            // Cleared so the next show builds a fresh dialog; a dialog the user cancelled stays
            // referenced but not showing, which also leads to a rebuild.
            dialog = null;
        }
    }
}
