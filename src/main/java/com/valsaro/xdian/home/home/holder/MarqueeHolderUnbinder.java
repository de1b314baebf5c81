/*
 * Sets a MarqueeHolder's image view and MarqueeView from the ids iv_img and marqueeview, and nulls
 * both on unbind, which may be called only once per instance.
 */
package com.valsaro.xdian.home.home.holder;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.home.R;
import com.valsaro.xdian.xsdk.view.marquee.MarqueeView;

public class MarqueeHolderUnbinder<T extends MarqueeHolder> implements Unbinder {
	protected T target;

	public MarqueeHolderUnbinder(T target, Finder finder, Object source) {
		this.target = target;

		target.mIv = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'mIv'", ImageView.class);
		// The typed lookup also checks that the view found is a MarqueeView, and fails otherwise.
		target.mMarqueeView = finder.findRequiredViewAsType(source, R.id.marqueeview, "field 'mMarqueeView'", MarqueeView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mIv = null;
		target.mMarqueeView = null;

		this.target = null;
	}
}
