/*
 * Finds the title and description TextViews under source, stores them on a StoreCategoryModule,
 * and clears them again on unbind.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;

public class StoreCategoryModuleBinding<T extends StoreCategoryModule> implements Unbinder {

  protected T target;

  public StoreCategoryModuleBinding(
      final T target, Finder finder, Object source) {

    this.target = target;

    // Throws if the id is missing or is not a TextView; the quoted text names the field in that
    // error message.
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

    // Nulling target is what makes any later unbind fail at the null check.
    this.target = null;
  }
}
