/*
 * Assigns the RecyclerView with id rv_icon to an IconHolder's mRecyclerView when constructed, and
 * nulls it on unbind.
 */
package com.valsaro.xdian.home.home.holder;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.home.R;

public class IconHolderUnbinder<T extends IconHolder> implements Unbinder {
	protected T target;

	public IconHolderUnbinder(T target, Finder finder, Object source) {
		this.target = target;

		target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_icon, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mRecyclerView = null;

		this.target = null;
	}
}
