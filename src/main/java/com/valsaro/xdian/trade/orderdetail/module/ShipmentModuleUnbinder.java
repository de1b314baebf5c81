/*
 * Wires ShipmentModule's three view fields. The constructor resolves each one by id on the source,
 * checks it against its declared type, and assigns it to the target. unbind nulls all three and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.trade.R;

public class ShipmentModuleUnbinder<T extends ShipmentModule> implements Unbinder {
  protected T target;

  public ShipmentModuleUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The lookups use R.id while the module's annotations use R2.id; both refer to the same view
    // ids.
    target.mTvLogisticsCurAdress = finder.findRequiredViewAsType(source, R.id.tv_logistics_cur_adress, "field 'mTvLogisticsCurAdress'", TextView.class);
    target.mTvLogisticsLastTime = finder.findRequiredViewAsType(source, R.id.tv_logistics_last_time, "field 'mTvLogisticsLastTime'", TextView.class);
    target.mViewLogisticsWrapper = finder.findRequiredViewAsType(source, R.id.view_logistics_wrapper, "field 'mViewLogisticsWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLogisticsCurAdress = null;
    target.mTvLogisticsLastTime = null;
    target.mViewLogisticsWrapper = null;

    this.target = null;
  }
}
