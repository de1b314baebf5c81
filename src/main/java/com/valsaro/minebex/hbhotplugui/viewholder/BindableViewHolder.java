/*
 * RecyclerView holder that can tell whether it displays a given item, with null items always
 * rejected.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BindableViewHolder<T> extends RecyclerView.ViewHolder {
	public BindableViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Null is rejected here, so checkAccepts implementations never receive null.
	 */
	public boolean accepts(T item) {
		if (item == null) {
			return false;
		}
		return checkAccepts(item);
	}

	/** check the item which type accepted */
	protected abstract boolean checkAccepts(T item);
}
