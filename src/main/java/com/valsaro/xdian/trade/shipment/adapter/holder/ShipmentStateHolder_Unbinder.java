/*
 * Used by ButterKnife to bind a ShipmentStateHolder. The constructor looks up all eleven required
 * views in source by id and assigns them to the holder's fields, typed as RelativeLayout, TextView
 * or plain View. unbind sets every one of those fields back to null and releases the holder. It
 * throws if it is called a second time.
 */
package com.valsaro.xdian.trade.shipment.adapter.holder;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.trade.R;

/**
 * Binds the holder's views and clears them again on unbind.
 */
public class ShipmentStateHolder_Unbinder<T extends ShipmentStateHolder> implements Unbinder {
	protected T target;

	public ShipmentStateHolder_Unbinder(T target, Finder finder, Object source) {
		this.target = target;

		// Each typed lookup fails when the id is missing or the view has another type; the quoted
		// field name goes into that error message.
		target.rlCurrentArrived = finder.findRequiredViewAsType(source, R.id.rl_logistics_current_arrived, "field 'rlCurrentArrived'", RelativeLayout.class);
		target.rlCurrentNormal = finder.findRequiredViewAsType(source, R.id.rl_logistics_current_normal, "field 'rlCurrentNormal'", RelativeLayout.class);
		target.rlSpecial = finder.findRequiredViewAsType(source, R.id.rl_logistics_special, "field 'rlSpecial'", RelativeLayout.class);
		target.rlNormal = finder.findRequiredViewAsType(source, R.id.rl_logistics_normal, "field 'rlNormal'", RelativeLayout.class);
		target.rlStart = finder.findRequiredViewAsType(source, R.id.rl_logistics_start, "field 'rlStart'", RelativeLayout.class);
		target.statusLabel = finder.findRequiredViewAsType(source, R.id.tv_status_label, "field 'statusLabel'", TextView.class);
		target.tvAddress = finder.findRequiredViewAsType(source, R.id.tv_item_logistics_address, "field 'tvAddress'", TextView.class);
		// hLine and specialTopLine are plain View fields, so they are looked up without a type
		// check.
		target.hLine = finder.findRequiredView(source, R.id.h_line, "field 'hLine'");
		target.specialTopLine = finder.findRequiredView(source, R.id.rl_logistics_special_top_line, "field 'specialTopLine'");
		target.day = finder.findRequiredViewAsType(source, R.id.tv_day, "field 'day'", TextView.class);
		target.time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A cleared unbinder has a null target, so a repeat call throws rather than clearing the
		// fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.rlCurrentArrived = null;
		target.rlCurrentNormal = null;
		target.rlSpecial = null;
		target.rlNormal = null;
		target.rlStart = null;
		target.statusLabel = null;
		target.tvAddress = null;
		target.hLine = null;
		target.specialTopLine = null;
		target.day = null;
		target.time = null;

		// Releasing the holder last means that the guard above only stops calls that come after
		// the fields are cleared.
		this.target = null;
	}
}
