/*
 * Assigns a ShipmentObserver's four bound views from a view source and nulls them on unbind.
 * Unbinding a second time is an error.
 */
package com.valsaro.xdian.pdtdetail.module.shipment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.pdtdetail.R;

// Generated code from Butter Knife. Do not modify!
public class ShipmentObserverUnbinder<T extends ShipmentObserver> implements Unbinder {
  protected T target;

  public ShipmentObserverUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or wrong view type fails at bind time rather than
    // later at update.
    target.mIvCountryIcon = finder.findRequiredViewAsType(source, R.id.country_icon, "field 'mIvCountryIcon'", ImageView.class);
    target.mTvCountry = finder.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mTvShippingDesc = finder.findRequiredViewAsType(source, R.id.tv_shipping_desc, "field 'mTvShippingDesc'", TextView.class);
    target.mTvTaxDesc = finder.findRequiredViewAsType(source, R.id.tv_tax_desc, "field 'mTvTaxDesc'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the view references lets the observer outlive the views without holding them.
    target.mIvCountryIcon = null;
    target.mTvCountry = null;
    target.mTvShippingDesc = null;
    target.mTvTaxDesc = null;

    // Dropping the target marks the bindings as cleared for the guard above.
    this.target = null;
  }
}
