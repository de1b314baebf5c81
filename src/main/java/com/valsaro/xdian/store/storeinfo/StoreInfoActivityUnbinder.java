/*
 * Binds and clears the store info screen's views for Butter Knife. The constructor looks up the
 * content wrapper as a LinearLayout and the empty view as an EmptyView, and fails if either is
 * missing. unbind sets both fields to null and drops the activity reference.
 */
package com.valsaro.xdian.store.storeinfo;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.store.R;

public class StoreInfoActivityUnbinder<T extends StoreInfoActivity> implements Unbinder {
    protected T target;

    public StoreInfoActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mViewContentWrapper = finder.findRequiredViewAsType(source, R.id.view_content_wrapper, "field 'mViewContentWrapper'", LinearLayout.class);
        target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Once cleared the target is null, so a repeated unbind throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewContentWrapper = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
