/*
 * Binding entry point for LoginContractActivity: bind hands the finder, target and source to a new
 * LoginContractActivityUnbinder and returns it.
 */
package com.valsaro.xdian.member.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginContractActivity_ViewBinder implements ViewBinder<LoginContractActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginContractActivity target, Object source) {
    return new LoginContractActivityUnbinder<>(target, finder, source);
  }
}
