/*
 * Binds and clears the row holder's title view. The constructor looks up tv_title as a TextView
 * and fails if it is missing. unbind sets the field to null and drops the holder reference, and it
 * throws if it is called a second time.
 */
package com.valsaro.xdian.store.storeinfo;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;

public class CategoryHolderUnbinder<T extends CategoryActivity.InnerHolder> implements Unbinder {
    protected T target;

    public CategoryHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;

        this.target = null;
    }
}
