/*
 * ButterKnife.bind finds this class from the nested InnerHolder's binary name. It hands the work
 * to InnerHolderUnbinder and returns that unbinder for a later unbind.
 */
package com.valsaro.xdian.home.home.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductHolder$InnerAdapter$InnerHolder_ViewBinder
		implements ViewBinder<ProductHolder.InnerAdapter.InnerHolder> {
	@Override
	public Unbinder bind(Finder finder, ProductHolder.InnerAdapter.InnerHolder target, Object source) {
		return new InnerHolderUnbinder<>(target, finder, source);
	}
}
