/*
 * Fills a bottom bar holder's icon and title fields from the source view, and on unbind sets them
 * back to null.
 */
package com.valsaro.xdian.vip.wxgroup.module;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.vip.R;

public class InnerViewHolderUnbinder<T extends BottombarModule.InnerViewHolder> implements Unbinder {
    protected T target;

    public InnerViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted string
        // names the field in that message.
        target.mIvIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of the first unbind, so a second call throws and each
        // instance can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvIcon = null;
        target.mTvTitle = null;

        this.target = null;
    }
}
