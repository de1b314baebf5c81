/*
 * Assigns and clears BundleLineHolder's mViewBundleLine. The lookup is untyped because the field
 * is a plain View, and unbind throws if it is called after the bindings were already cleared.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.grade.R;

public class BundleLineHolderUnbinder<T extends BundleLineHolder> implements Unbinder {
  protected T target;

  public BundleLineHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewBundleLine = finder.findRequiredView(source, R.id.view_bundle_line, "field 'mViewBundleLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewBundleLine = null;

    this.target = null;
  }
}
