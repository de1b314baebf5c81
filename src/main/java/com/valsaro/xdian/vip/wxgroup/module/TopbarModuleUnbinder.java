/*
 * Binds the top bar module: it looks up the module's three views in the source and routes taps on
 * the back and right icons to backPressClick and tipCLick. It keeps the two clickable views so
 * that unbind can detach their listeners and null every field. After unbind the instance cannot be
 * used again.
 */
package com.valsaro.xdian.vip.wxgroup.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.vip.R;

public class TopbarModuleUnbinder<T extends TopbarModule> implements Unbinder {
    protected T target;

    private View backPressView;
    private View rightView;

    public TopbarModuleUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The view is fetched once and then cast, so the same reference serves both the field and
        // the listener.
        view = finder.findRequiredView(source, R.id.iv_topbar_backpress, "field 'mIvTopbarBackpress' and method 'backPressClick'");
        target.mIvTopbarBackpress = finder.castView(view, R.id.iv_topbar_backpress, "field 'mIvTopbarBackpress'", ImageView.class);
        backPressView = view;
        // ButterKnife's debouncing listener ignores further clicks until a re-enable step, posted
        // to the main thread after the first click, has run. A rapid double tap therefore runs the
        // handler once.
        backPressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View object) {
                target.backPressClick();
            }
        });
        target.mTvTopbarTitle = finder.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'mTvTopbarTitle'", TextView.class);
        view = finder.findRequiredView(source, R.id.iv_topbar_right, "field 'mIvTopbarRight' and method 'tipCLick'");
        target.mIvTopbarRight = finder.castView(view, R.id.iv_topbar_right, "field 'mIvTopbarRight'", ImageView.class);
        rightView = view;
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View object) {
                target.tipCLick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // State is cleared in a fixed order: fields, then listeners, then the target. A second
        // call therefore finds a null target and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvTopbarBackpress = null;
        target.mTvTopbarTitle = null;
        target.mIvTopbarRight = null;

        backPressView.setOnClickListener(null);
        backPressView = null;
        rightView.setOnClickListener(null);
        rightView = null;

        this.target = null;
    }
}
