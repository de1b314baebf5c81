/*
 * Wires the title and description TextViews found under source into a StoreDescModule and nulls
 * them on unbind, which may run only once.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;

public class StoreDescModuleBinding<T extends StoreDescModule> implements Unbinder {

  protected T target;

  public StoreDescModuleBinding(final T target, Finder finder, Object source) {

    this.target = target;

    // A missing id or a view that is not a TextView makes this throw, with the quoted field name
    // in the message.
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
