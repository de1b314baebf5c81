/*
 * ButterKnife binder for a shop row holder: it hands the finder and source to
 * InnerHolderItemUnbinder, which does the lookups and is returned so the fields can be cleared
 * later.
 */
package com.valsaro.xdian.store.switchstore;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SwitchAdapter$InnerHolderItem_ViewBinder implements ViewBinder<SwitchAdapter.InnerHolderItem> {
  @Override
  public Unbinder bind(Finder finder, SwitchAdapter.InnerHolderItem target, Object source) {
    return new InnerHolderItemUnbinder<>(target, finder, source);
  }
}
