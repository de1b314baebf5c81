/*
 * Fills and clears AddHolder's bound view. The constructor looks up tv_add in source as a TextView
 * and stores it in mTvAdd, and unbind sets it back to null.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.grade.R;

public class AddHolderUnbinder<T extends AddHolder> implements Unbinder {
  protected T target;

  public AddHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvAdd = finder.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind per instance is allowed. It clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvAdd = null;

    this.target = null;
  }
}
