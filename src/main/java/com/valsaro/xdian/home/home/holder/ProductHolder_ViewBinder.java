/*
 * Lets ButterKnife.bind on a ProductHolder build a ProductHolderUnbinder, which performs the view
 * lookups and is returned so they can be undone.
 */
package com.valsaro.xdian.home.home.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductHolder_ViewBinder implements ViewBinder<ProductHolder> {
	@Override
	public Unbinder bind(Finder finder, ProductHolder target, Object source) {
		return new ProductHolderUnbinder<>(target, finder, source);
	}
}
