/*
 * Share dialog presenter for the product page, inheriting all behavior from ShareDialogPresenter.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import android.content.Context;

import com.valsaro.xdian.xsdk.share.ShareDialogPresenter;

/**
 * 分享弹窗相关
 */
public class ShareController extends ShareDialogPresenter {


    public ShareController(Context context) {
        super(context);
    }

}
