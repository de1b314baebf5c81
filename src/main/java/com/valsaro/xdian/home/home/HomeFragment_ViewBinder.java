/*
 * ViewBinder for HomeFragment: each bind call creates a new HomeFragmentViewBinding, which binds
 * in its constructor and is returned as the Unbinder.
 */
package com.valsaro.xdian.home.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeFragment target,
      Object source) {
    return new HomeFragmentViewBinding<>(target, finder, source);
  }
}
