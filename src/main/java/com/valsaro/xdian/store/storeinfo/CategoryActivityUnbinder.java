/*
 * Binds and clears the activity's list view for Butter Knife. The constructor looks up rv_list as
 * a RecyclerView and fails if the view is absent; unbind sets the field to null.
 */
package com.valsaro.xdian.store.storeinfo;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;

public class CategoryActivityUnbinder<T extends CategoryActivity> implements Unbinder {
    protected T target;

    public CategoryActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;

        this.target = null;
    }
}
