/*
 * Attaches a HeaderHolder's title and content view fields to views looked up by ID in a source,
 * and later clears them. The constructor does every lookup at once. unbind may run only once;
 * after it the holder no longer references the views.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.xsdk.view.ExpansionTextLayout;

public class HeaderHolderUnbinder<T extends HeaderHolder> implements Unbinder {
    protected T target;

    public HeaderHolderUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // The description string only labels the field in the error thrown when the required view
        // is missing or has the wrong type.
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", ExpansionTextLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mTvContent = null;

        this.target = null;
    }
}
