/*
 * Implements ViewBinder for ProfileEditActivity by returning a ProfileEditActivityUnbinder, which
 * binds in its constructor and is kept for unbinding later.
 */
package com.valsaro.xdian.team.profileedit;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProfileEditActivity_ViewBinder implements ViewBinder<ProfileEditActivity> {
  @Override public Unbinder bind(final Finder finder, final ProfileEditActivity target,
        Object source) {
    return new ProfileEditActivityUnbinder<>(target, finder, source);
  }
}
