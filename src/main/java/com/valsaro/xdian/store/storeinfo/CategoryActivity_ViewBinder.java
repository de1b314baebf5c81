/*
 * Butter Knife entry point for CategoryActivity: bind creates a CategoryActivityUnbinder, which
 * does the view lookup in its constructor.
 */
package com.valsaro.xdian.store.storeinfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CategoryActivity_ViewBinder implements ViewBinder<CategoryActivity> {
    @Override
    public Unbinder bind(Finder finder, final CategoryActivity target, Object source) {
        return new CategoryActivityUnbinder(target, finder, source);
    }
}
