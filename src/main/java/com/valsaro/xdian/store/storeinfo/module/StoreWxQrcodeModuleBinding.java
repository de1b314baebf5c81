/*
 * Binds the title TextView and the mIvStoreLogo ImageView of a StoreWxQrcodeModule from source,
 * and clears both when unbind is called once.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.store.R;

public class StoreWxQrcodeModuleBinding<T extends StoreWxQrcodeModule> implements Unbinder {

  protected T target;

  public StoreWxQrcodeModuleBinding(final T target, Finder finder, Object source) {

    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'",
        TextView.class);
    // This module's ImageView comes from the iv_store_logo id; a missing or mistyped view throws.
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

    // After this, target is null and any further unbind throws.
    this.target = null;
  }
}
