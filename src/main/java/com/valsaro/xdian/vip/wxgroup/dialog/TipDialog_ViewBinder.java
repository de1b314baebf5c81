/*
 * Butter Knife entry for TipDialog: each bind returns an unbinder that has already bound its views
 * and click handlers.
 */
package com.valsaro.xdian.vip.wxgroup.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TipDialog_ViewBinder implements ViewBinder<TipDialog> {
  @Override
  public Unbinder bind(Finder finder, final TipDialog target, Object source) {
    return new TipDialogUnbinder<>(target, finder, source);
  }
}
