/*
 * Fills a market item holder's icon and title fields from a source view in the constructor and
 * nulls them in unbind. The stored target acts as the bound flag, so a second unbind throws
 * IllegalStateException.
 */
package com.valsaro.xdian.coupon.entrance;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.coupon.R;

public class InnerHolderUnbinder<T extends MarketHomeActivity.InnerHolder> implements Unbinder {
    protected T target;

    public InnerHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Both views are required, and the quoted text names the field in the error raised when
        // one cannot be resolved.
        target.mIvIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mIvTitle = finder.findRequiredViewAsType(source, R.id.iv_title, "field 'mIvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvIcon = null;
        target.mIvTitle = null;

        this.target = null;
    }

}
