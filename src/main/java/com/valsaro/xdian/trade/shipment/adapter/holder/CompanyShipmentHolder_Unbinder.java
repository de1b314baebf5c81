/*
 * Used by ButterKnife to bind a CompanyShipmentHolder. The constructor finds each required view in
 * source by id and stores it in the holder's fields. unbind clears those fields and drops the
 * holder, and it can run only once.
 */
package com.valsaro.xdian.trade.shipment.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

/**
 * Binds the holder's views and clears them again on unbind.
 */
public class CompanyShipmentHolder_Unbinder<T extends CompanyShipmentHolder> implements Unbinder {
	protected T target;

	public CompanyShipmentHolder_Unbinder(T target, Finder finder, Object source) {
		this.target = target;

		// findRequiredViewAsType fails when the id is missing or the view has another type; the
		// quoted field name appears in that error.
		target.mTvShipmenterName = finder.findRequiredViewAsType(source, R.id.tv_shipmenter_name, "field 'mTvShipmenterName'", TextView.class);
		target.mTvShipId = finder.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvShipId'", TextView.class);
		target.mTvCopy = finder.findRequiredViewAsType(source, R.id.tv_copy, "field 'mTvCopy'", AdvancedTextView.class);
		target.mIvPhone = finder.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvShipmenterName = null;
		target.mTvShipId = null;
		target.mTvCopy = null;
		target.mIvPhone = null;

		// Drops the reference so the holder is no longer held by this object.
		this.target = null;
	}
}
