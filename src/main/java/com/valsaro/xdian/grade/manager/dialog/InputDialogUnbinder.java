/*
 * Binds InputDialog's six view fields from a source and wires the close icon to closeClick; unbind
 * reverses both. The close icon is looked up once and kept in closeButton, so unbind can still
 * detach its listener after the dialog's own field has been nulled.
 */
package com.valsaro.xdian.grade.manager.dialog;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.grade.R;

public class InputDialogUnbinder<T extends InputDialog> implements Unbinder {
    protected T target;

    private View closeButton;

    public InputDialogUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // One lookup serves both the field and the click binding, so the error description names
        // both.
        View view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'closeClick'");
        target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        closeButton = view;
        // The debouncing listener drops taps that arrive before the main thread has finished
        // handling the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.closeClick();
            }
        });

        target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.mTvConditionTitle = finder.findRequiredViewAsType(source, R.id.tv_condition_title, "field 'mTvConditionTitle'", TextView.class);
        target.mEtContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", AppCompatEditText.class);
        target.mTvUnit = finder.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mIvClose = null;
        target.mTvDesc = null;
        target.mTvConditionTitle = null;
        target.mEtContent = null;
        target.mTvUnit = null;

        // Without clearing the listener, the view would keep a reference to target through this
        // anonymous listener.
        closeButton.setOnClickListener(null);
        closeButton = null;

        this.target = null;
    }
}
