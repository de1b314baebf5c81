/*
 * Binds the fragment's two view fields by id from the source, failing if either view is missing or
 * of the wrong type, and sets them back to null on unbind.
 */
package com.valsaro.xdian.material;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.pdtdetail.R;

public class MaterialListFragmentBinder<T extends MaterialListFragment> implements Unbinder {
    protected T target;

    public MaterialListFragmentBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mPullScrollView = finder.findRequiredViewAsType(source, R.id.auto_load, "field 'mPullScrollView'", PullToRefreshRecyclerView.class);
        target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared after the first unbind, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPullScrollView = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
