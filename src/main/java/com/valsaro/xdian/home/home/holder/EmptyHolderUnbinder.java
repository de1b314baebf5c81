/*
 * Looks up the four empty-state views of an EmptyViewHolder by id and writes them into its fields
 * when constructed, then nulls them on unbind. The constructor must run before unbind, and unbind
 * works only once.
 */
package com.valsaro.xdian.home.home.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.home.R;

public class EmptyHolderUnbinder<T extends EmptyViewHolder> implements Unbinder {
	protected T target;

	public EmptyHolderUnbinder(T target, Finder finder, Object source) {
		this.target = target;

		// Each lookup throws if the id is missing from source, or if the view found is not an
		// EmptyView; the quoted string names the field in that error.
		target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
		target.mEmptyContainer = finder.findRequiredView(source, R.id.empty_container, "field 'mEmptyContainer'");
		target.mEmptyProxy = finder.findRequiredView(source, R.id.empty_proxy, "field 'mEmptyProxy'");
		target.mEmptyPublish = finder.findRequiredView(source, R.id.empty_publish, "field 'mEmptyPublish'");
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mEmptyView = null;
		target.mEmptyContainer = null;
		target.mEmptyProxy = null;
		target.mEmptyPublish = null;

		this.target = null;
	}
}
