/*
 * Product-specific ShareDialogPresenter that adds no behaviour of its own and only passes the
 * Context to its superclass.
 */
package com.valsaro.xdian.product.productmgr.presenter;

import android.content.Context;

import com.valsaro.xdian.xsdk.share.ShareDialogPresenter;

public class ProductShareDialogPresenter extends ShareDialogPresenter {

    public ProductShareDialogPresenter(Context context) {
        super(context);
    }

}
