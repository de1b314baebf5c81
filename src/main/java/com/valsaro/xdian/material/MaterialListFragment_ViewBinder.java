/*
 * ButterKnife entry point for MaterialListFragment; it hands binding to MaterialListFragmentBinder
 * and returns that as the Unbinder.
 */
package com.valsaro.xdian.material;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MaterialListFragment_ViewBinder implements ViewBinder<MaterialListFragment> {
    @Override
    public Unbinder bind(Finder finder, MaterialListFragment target, Object source) {
        return new MaterialListFragmentBinder<>(target, finder, source);
    }
}
