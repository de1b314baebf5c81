/*
 * Fills the title TextView and the ImageView of an IconHolder.Holder from its item view, then
 * drops both references on unbind. The title lookup runs first, so a missing title id fails before
 * the image is looked up.
 */
package com.valsaro.xdian.home.home.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.home.R;

public class IconItemUnbinder<T extends IconHolder.Holder> implements Unbinder {
	protected T target;

	public IconItemUnbinder(T target, Finder finder, Object source) {
		this.target = target;

		target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mIvImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvTitle = null;
		target.mIvImg = null;

		this.target = null;
	}
}
