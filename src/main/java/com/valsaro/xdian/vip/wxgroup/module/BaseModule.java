/*
 * Base for screen sections; it keeps the Context and root View given at construction for
 * subclasses to use.
 */
package com.valsaro.xdian.vip.wxgroup.module;

import android.content.Context;
import android.view.View;

abstract class BaseModule<T> {

    protected Context context;
    protected View view;


    public BaseModule(Context context, View view) {
        this.context = context;
        this.view = view;
    }
}
