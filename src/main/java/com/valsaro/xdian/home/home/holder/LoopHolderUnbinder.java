/*
 * Wires a LoopHolder's root view, ViewPager and LoopIndicator from the source by id, and nulls
 * them on unbind. The lookups run in order, so if one fails the constructor throws with the
 * earlier fields already set.
 */
package com.valsaro.xdian.home.home.holder;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.home.R;
import com.valsaro.xdian.home.view.LoopIndicator;

public class LoopHolderUnbinder<T extends LoopHolder> implements Unbinder {
	protected T target;

	public LoopHolderUnbinder(T target, Finder finder, Object source) {
		this.target = target;

		target.mViewRoot = finder.findRequiredView(source, R.id.fl_loop_root, "field 'mViewRoot'");
		target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpage, "field 'mViewPager'", ViewPager.class);
		target.mLoopIndicator = finder.findRequiredViewAsType(source, R.id.loop_indicator, "field 'mLoopIndicator'", LoopIndicator.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mViewRoot = null;
		target.mViewPager = null;
		target.mLoopIndicator = null;

		// Clearing target last makes any later unbind throw instead of clearing the fields again.
		this.target = null;
	}
}
