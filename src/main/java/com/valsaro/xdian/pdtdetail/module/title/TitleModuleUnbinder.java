/*
 * Holds the binding of TitleModule's two TextViews: the constructor looks each one up by id in the
 * source and assigns it, and unbind clears them. Each instance unbinds once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.valsaro.xdian.pdtdetail.module.title;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.pdtdetail.R;

public class TitleModuleUnbinder<T extends TitleModule> implements Unbinder {
  protected T target;

  public TitleModuleUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = finder.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvSubTitle = null;

    this.target = null;
  }
}
