/*
 * Binds a ReceiveModule by creating its unbinder, which looks up both text views at once.
 */
package com.valsaro.xdian.trade.tradecommon.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class ReceiveModule_ViewBinder implements butterknife.internal.ViewBinder<ReceiveModule> {
  @Override public Unbinder bind(Finder finder, ReceiveModule target, Object source) {
    return new ReceiveModuleUnbinder<>(target, finder, source);
  }
}
