/*
 * Entry point that binds a TopbarModule to its views by creating the binding; callers should keep
 * the returned Unbinder to release those views later.
 */
package com.valsaro.xdian.vip.wxgroupdetail.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopbarModule_ViewBinder implements ViewBinder<TopbarModule> {
  @Override public Unbinder bind(Finder finder, TopbarModule target, Object source) {
    return new TopbarModuleViewBinding<>(target, finder, source);
  }
}
