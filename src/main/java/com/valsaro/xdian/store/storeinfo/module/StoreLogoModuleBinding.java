/*
 * Binds a StoreLogoModule's title TextView and mIvStoreLogo ImageView from source and releases
 * both on unbind, which throws if repeated.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;

public class StoreLogoModuleBinding<T extends StoreLogoModule> implements Unbinder {

  protected T target;

  public StoreLogoModuleBinding(final T target, Finder finder, Object source) {

    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'",
        TextView.class);
    // The ImageView lookup fails with an error naming mIvStoreLogo when iv_store_logo is absent or
    // is of another type.
    target.mIvStoreLogo = finder.findRequiredViewAsType(source, R.id.iv_store_logo,
        "field 'mIvStoreLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mTvTitle = null;
    target.mIvStoreLogo = null;

    // Nulling target is what makes a second unbind throw.
    this.target = null;
  }
}
