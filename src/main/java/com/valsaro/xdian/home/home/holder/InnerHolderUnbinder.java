/*
 * Binds the square image view of a ProductHolder grid cell when constructed and clears it on
 * unbind. ProductHolder$InnerAdapter$InnerHolder_ViewBinder creates it when the cell's constructor
 * calls ButterKnife.bind.
 */
package com.valsaro.xdian.home.home.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.xdian.home.R;

public class InnerHolderUnbinder<T extends ProductHolder.InnerAdapter.InnerHolder> implements Unbinder {
	protected T target;

	public InnerHolderUnbinder(T target, Finder finder, Object source) {
		this.target = target;

		target.mIvImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", SquareImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Throws on a repeated call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mIvImg = null;

		this.target = null;
	}
}
