/*
 * Lets ButterKnife.bind on a ProductSingleHolder build a ProductSingleHolderUnbinder, whose
 * constructor does the six lookups and whose unbind undoes them.
 */
package com.valsaro.xdian.home.home.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductSingleHolder_ViewBinder implements ViewBinder<ProductSingleHolder> {
	@Override
	public Unbinder bind(Finder finder, ProductSingleHolder target, Object source) {
		return new ProductSingleHolderUnbinder<>(target, finder, source);
	}
}
