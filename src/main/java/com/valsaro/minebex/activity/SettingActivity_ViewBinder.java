/*
 * ButterKnife binder for SettingActivity: bind wraps the target, finder and source in a new
 * SettingActivityBinding and returns it as the Unbinder.
 */
package com.valsaro.minebex.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingActivity_ViewBinder implements ViewBinder<SettingActivity> {
  @Override
  public Unbinder bind(Finder finder, SettingActivity target, Object source) {
    return new SettingActivityBinding<>(target, finder, source);
  }
}
