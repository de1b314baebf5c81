/*
 * Gives ButterKnife the NormallItemHead binding by returning a NormallItemHeadViewBinding built
 * from the holder, the finder and the source view.
 */
package com.valsaro.xdian.team.home.header;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NormallItemHead_ViewBinder implements ViewBinder<NormallItemHead> {
  @Override
  public Unbinder bind(Finder finder, NormallItemHead target, Object source) {
    return new NormallItemHeadViewBinding<>(target, finder, source);
  }
}
