/*
 * ButterKnife calls this entry point for TopbarModule, and each bind creates a new
 * TopbarModuleUnbinder that does the lookups and holds the state for unbind.
 */
package com.valsaro.xdian.team.stuff.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopbarModule_ViewBinder implements ViewBinder<TopbarModule> {
  @Override
  public Unbinder bind(Finder finder, TopbarModule target, Object source) {
    return new TopbarModuleUnbinder<>(target, finder, source);
  }
}
