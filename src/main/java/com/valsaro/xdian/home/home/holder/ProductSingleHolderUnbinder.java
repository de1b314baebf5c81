/*
 * Finds the six views of a ProductSingleHolder, including the product image mIv, and stores them
 * in its fields when constructed; unbind nulls them all. ProductSingleHolder.bind writes to every
 * one of these fields, so it relies on this constructor having completed.
 */
package com.valsaro.xdian.home.home.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.xdian.home.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class ProductSingleHolderUnbinder<T extends ProductSingleHolder> implements Unbinder {
	protected T target;

	public ProductSingleHolderUnbinder(T target, Finder finder, Object source) {
		this.target = target;

		target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvSubTitle = finder.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubTitle'", TextView.class);
		target.mPtvPrice = finder.findRequiredViewAsType(source, R.id.ptv_price, "field 'mPtvPrice'", PriceTextView.class);
		target.mTvCmsDesc = finder.findRequiredViewAsType(source, R.id.tv_cms_desc, "field 'mTvCmsDesc'", TextView.class);
		// mIv is looked up after the text views, unlike its position in the holder's field list;
		// the order only decides which missing id is reported first.
		target.mIv = finder.findRequiredViewAsType(source, R.id.iv_product, "field 'mIv'", ImageView.class);
		target.mAdvancedTextView = finder.findRequiredViewAsType(source, R.id.tv_share, "field 'mAdvancedTextView'", AdvancedTextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A repeated unbind throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvTitle = null;
		target.mTvSubTitle = null;
		target.mPtvPrice = null;
		target.mTvCmsDesc = null;
		target.mIv = null;
		target.mAdvancedTextView = null;

		this.target = null;
	}
}
