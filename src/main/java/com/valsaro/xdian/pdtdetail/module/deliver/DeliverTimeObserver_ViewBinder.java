/*
 * Butter Knife entry point that binds a DeliverTimeObserver by creating its unbinder.
 */
package com.valsaro.xdian.pdtdetail.module.deliver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class DeliverTimeObserver_ViewBinder implements ViewBinder<DeliverTimeObserver> {
  @Override public Unbinder bind(Finder finder, DeliverTimeObserver target, Object source) {
    // The returned Unbinder holds the target until unbind is called.
    return new DeliverTimeObserverUnbinder<>(target, finder, source);
  }
}
