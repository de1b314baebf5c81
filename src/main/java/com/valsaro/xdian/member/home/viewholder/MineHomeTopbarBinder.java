/*
 * Binds a MineHomeTopbar's six view fields and routes clicks on the message and settings groups to
 * onMessageClick and onSettingClick. Those two clickable views are also stored as the target's
 * mMessageGroup and mSettingGroup. They are kept here as well, so unbind can remove their
 * listeners before clearing the fields and dropping the target. A second unbind throws.
 */
package com.valsaro.xdian.member.home.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valsaro.xdian.member.R;

/**
 * 顶部栏的视图绑定
 * */
public class MineHomeTopbarBinder<T extends MineHomeTopbar> implements Unbinder {

    protected T target;

    private View mMessageGroupView;
    private View mSettingGroupView;

    public MineHomeTopbarBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.mContainer = finder.findRequiredViewAsType(source, R.id.topbar_container, "field 'mContainer'",
                RelativeLayout.class);
        target.mContainerBg = finder.findRequiredViewAsType(source, R.id.topbar_background, "field 'mContainerBg'",
                RelativeLayout.class);
        // One required lookup serves both the field and the click handler, so the listener is set
        // on the very view the target holds.
        mMessageGroupView = finder.findRequiredView(source, R.id.message_group, "field 'mMessageGroup' and method 'onMessageClick'");
        target.mMessageGroup = mMessageGroupView;
        mMessageGroupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMessageClick(view);
            }
        });

        target.mMessageBadge = finder.findRequiredViewAsType(source, R.id.message_badge, "field 'mMessageBadge'", TextView.class);
        mSettingGroupView = finder.findRequiredView(source, R.id.setting_group, "field 'mSettingGroup' and method 'onSettingClick'");
        target.mSettingGroup = mSettingGroupView;
        mSettingGroupView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSettingClick(view);
            }
        });

        // The badge is bound as a plain View with no type check, matching its field's type.
        target.mSettingBadge = finder.findRequiredView(source, R.id.setting_badge, "field 'mSettingBadge'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Checking target first makes a repeated unbind fail with this message rather than with a
        // NullPointerException on the cleared group views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mContainer = null;
        target.mContainerBg = null;
        target.mMessageGroup = null;
        target.mMessageBadge = null;
        target.mSettingGroup = null;
        target.mSettingBadge = null;

        // Listeners are detached before the references are dropped, so the views stop pointing at
        // anonymous listeners that hold the target.
        mMessageGroupView.setOnClickListener(null);
        mMessageGroupView = null;
        mSettingGroupView.setOnClickListener(null);
        mSettingGroupView = null;

        this.target = null;
    }
}
