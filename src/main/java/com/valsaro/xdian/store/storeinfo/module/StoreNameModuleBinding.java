/*
 * Attaches the title and description TextViews under source to a StoreNameModule; unbind detaches
 * them and can only succeed once.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;

public class StoreNameModuleBinding<T extends StoreNameModule> implements Unbinder {

  protected T target;

  public StoreNameModuleBinding(final T target, Finder finder, Object source) {

    this.target = target;

    // Each lookup throws, naming the quoted field, when its id is missing or its view is not a
    // TextView.
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'",
        TextView.class);
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'",
        TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mTvTitle = null;
    target.mTvDesc = null;

    this.target = null;
  }
}
