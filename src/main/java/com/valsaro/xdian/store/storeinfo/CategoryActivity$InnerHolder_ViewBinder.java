/*
 * Butter Knife binder for the category row holder: bind hands the work to CategoryHolderUnbinder,
 * which looks up the title view and returns itself for unbinding.
 */
package com.valsaro.xdian.store.storeinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CategoryActivity$InnerHolder_ViewBinder implements ViewBinder<CategoryActivity.InnerHolder> {
    @Override
    public Unbinder bind(Finder finder, final CategoryActivity.InnerHolder target, Object source) {
        return new CategoryHolderUnbinder(target, finder, source);
    }
}
