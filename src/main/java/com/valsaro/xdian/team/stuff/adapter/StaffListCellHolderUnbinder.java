/*
 * Wires the seven view fields of a StaffListCellHolder to views found by id in a source, and
 * clears them again on unbind. The constructor does all the lookups at once. The object keeps the
 * holder only until unbind, so a second unbind fails rather than passing silently.
 */
package com.valsaro.xdian.team.stuff.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class StaffListCellHolderUnbinder<T extends StaffListCellHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup goes through the Finder, and the quoted field name is used in the error if a
   * required view is missing or has the wrong type.
   */
  public StaffListCellHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mStaffTime = finder.findRequiredViewAsType(source, R.id.staff_time, "field 'mStaffTime'", TextView.class);
    target.mStaffFrom = finder.findRequiredViewAsType(source, R.id.staff_from, "field 'mStaffFrom'", TextView.class);
    target.mStaffOrderStatusText = finder.findRequiredViewAsType(source, R.id.staff_order_status_text, "field 'mStaffOrderStatusText'", TextView.class);
    target.mStaffProductItemContainer = finder.findRequiredViewAsType(source, R.id.staff_product_item_container, "field 'mStaffProductItemContainer'", LinearLayout.class);
    target.mStaffProductTotalNum = finder.findRequiredViewAsType(source, R.id.staff_product_total_num, "field 'mStaffProductTotalNum'", TextView.class);
    target.mStaffProductTotalPrice = finder.findRequiredViewAsType(source, R.id.staff_product_total_price, "field 'mStaffProductTotalPrice'", TextView.class);
    target.mStaffProductTotalDiscount = finder.findRequiredViewAsType(source, R.id.staff_product_total_discount, "field 'mStaffProductTotalDiscount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After a first unbind the target is null, so a repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStaffTime = null;
    target.mStaffFrom = null;
    target.mStaffOrderStatusText = null;
    target.mStaffProductItemContainer = null;
    target.mStaffProductTotalNum = null;
    target.mStaffProductTotalPrice = null;
    target.mStaffProductTotalDiscount = null;

    // Dropping the holder reference is what makes this unbinder single-use.
    this.target = null;
  }
}
