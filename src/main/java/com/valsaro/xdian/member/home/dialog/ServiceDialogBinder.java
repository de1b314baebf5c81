/*
 * Binds a ServiceDialog's four view fields and attaches click handlers to the copy, save and close
 * views, forwarding each click to onCopy, onSave or onClose on the target. The click views are
 * kept here so that unbind can detach their listeners, clear the target's fields and drop the
 * target. A second unbind throws.
 */
package com.valsaro.xdian.member.home.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.member.R;

/**
 * 服务弹窗的视图绑定
 */
public class ServiceDialogBinder<T extends ServiceDialog> implements Unbinder {

    protected T target;

    private View copyView;
    private View saveView;
    private View closeView;

    /**
     * Every lookup is required, so a layout lacking one of these ids fails during binding instead
     * of leaving a null field behind.
     */
    public ServiceDialogBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubTitle = finder.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
        target.mQrcode = finder.findRequiredViewAsType(source, R.id.qrcode, "field 'mQrcode'", ImageView.class) ;
        target.mWechat = finder.findRequiredViewAsType(source, R.id.wechat, "field 'mWechat'", TextView.class);

        copyView = finder.findRequiredView(source, R.id.copy, "method 'onCopy'");
        // DebouncingOnClickListener filters clicks that arrive in quick succession, so a fast
        // double tap runs the handler once.
        copyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCopy(view);
            }
        });

        saveView = finder.findRequiredView(source, R.id.save_qrcode, "method 'onSave'");
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSave(view);
            }
        });

        closeView = finder.findRequiredView(source, R.id.close, "method 'onClose'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClose(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Checking target first makes a repeated unbind fail with this message rather than with a
        // NullPointerException on the already cleared click views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTitle = null;
        target.mSubTitle = null;
        target.mQrcode = null;
        target.mWechat = null;

        // Each listener is removed before its reference is dropped, so the views stop holding
        // anonymous listeners that reference the target.
        copyView.setOnClickListener(null);
        copyView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
