/*
 * Subclasses ShareDialogPresenter with only a constructor that passes the context through.
 */
package com.valsaro.xdian.home.home.type;

import android.content.Context;

import com.valsaro.xdian.xsdk.share.ShareDialogPresenter;

public class HomeItemHelper extends ShareDialogPresenter {

    public HomeItemHelper(Context context) {
        super(context);
    }
}
