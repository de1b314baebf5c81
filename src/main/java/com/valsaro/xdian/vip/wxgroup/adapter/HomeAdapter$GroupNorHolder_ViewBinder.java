/*
 * Butter Knife entry for a group row holder: each bind builds a fresh unbinder, whose constructor
 * fills the holder's view fields at once.
 */
package com.valsaro.xdian.vip.wxgroup.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeAdapter$GroupNorHolder_ViewBinder implements ViewBinder<HomeAdapter.GroupNorHolder> {
  @Override
  public Unbinder bind(Finder finder, final HomeAdapter.GroupNorHolder target,
      Object source) {
    return new GroupNorHolderUnbinder<>(target, finder, source);
  }
}
