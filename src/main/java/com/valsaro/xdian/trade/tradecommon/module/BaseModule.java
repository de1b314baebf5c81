/*
 * Base for view modules that keeps only the Context; the item view is passed on to subclasses for
 * binding.
 */
package com.valsaro.xdian.trade.tradecommon.module;

import android.content.Context;
import android.view.View;

public abstract class BaseModule<T> {

    protected Context context;

    public BaseModule(Context context, View itemView) {
        this.context = context;
    }
}
