/*
 * Looks up the six views that ProductHolder annotates, by the same ids but through R instead of
 * R2, stores them in the holder and nulls them on unbind. ProductHolder's constructor depends on
 * this having run, since it configures mRv right after ButterKnife.bind returns.
 */
package com.valsaro.xdian.home.home.holder;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.xdian.home.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class ProductHolderUnbinder<T extends ProductHolder> implements Unbinder {
	protected T target;

	public ProductHolderUnbinder(T target, Finder finder, Object source) {
		this.target = target;

		// The lookups run top to bottom; the first id missing from source throws and leaves the
		// later fields unset.
		target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvSubTitle = finder.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubTitle'", TextView.class);
		target.mPtvPrice = finder.findRequiredViewAsType(source, R.id.ptv_price, "field 'mPtvPrice'", PriceTextView.class);
		target.mTvCmsDesc = finder.findRequiredViewAsType(source, R.id.tv_cms_desc, "field 'mTvCmsDesc'", TextView.class);
		target.mRv = finder.findRequiredViewAsType(source, R.id.rv_products, "field 'mRv'", RecyclerView.class);
		target.mAdvancedTextView = finder.findRequiredViewAsType(source, R.id.tv_share, "field 'mAdvancedTextView'", AdvancedTextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// unbind is single-use: after the first call target is null and this check throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvTitle = null;
		target.mTvSubTitle = null;
		target.mPtvPrice = null;
		target.mTvCmsDesc = null;
		target.mRv = null;
		target.mAdvancedTextView = null;

		this.target = null;
	}
}
