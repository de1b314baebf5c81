/*
 * Displays one permission row and lets the user toggle it. bind fills the icon, title, description
 * and check icon from the bean, and installs a click handler that flips the bean's mChosen,
 * redraws the check icon and reports the new state and permission id to the listener.
 */
package com.valsaro.xdian.team.permission.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.permission.model.PermissionModel;
import com.valsaro.xdian.xsdk.util.ImageResources;

/**
 * 权限列表 Holder
 */
public class PermissionListCellHolder extends TeamRecyclerHolder<PermissionModel.AllPermissionsBean> {
    private Context mContext;
    private TeamEventCallback mListener;
    @BindView(R.id.permission_avatar)
    ImageView mPermissionAvatar;
    @BindView(R.id.permission_name)
    TextView mPermissionName;
    @BindView(R.id.permission_desc)
    TextView mPermissionDesc;
    @BindView(R.id.select_staff_select_icon)
    ImageView mSelectStaffSelectIcon;

    public static PermissionListCellHolder create(Context context, ViewGroup parent, TeamEventCallback listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_permission_list_cell, parent, false);
        return new PermissionListCellHolder(context, view, listener);
    }

    public PermissionListCellHolder(Context context, View itemView, TeamEventCallback listener) {
        super(itemView);
        mContext = context;
        mListener = listener;
        // Binds the annotated view fields to this row once; bind later reuses them for each bean.
        ButterKnife.bind(this, itemView);
    }

    public void bind(final PermissionModel.AllPermissionsBean bean, int position) {
        // The placeholder shows while the icon loads and the error image when loading fails.
        ImageLoader.with(mContext)
                .load(bean.mIcon)
                .placeholder(ImageResources.loadingAvatarRes)
                .error(ImageResources.defaultAvatarRes)
                .into(mPermissionAvatar);

        mPermissionName.setText(bean.mTitle);
        mPermissionDesc.setText(bean.mDesc);
        mSelectStaffSelectIcon.setImageResource(bean.mChosen ? R.drawable.team_select_staff_selected_icon : R.drawable.team_select_staff_normal_icon);
        // The listener is replaced on every bind and captures the current bean, so a recycled
        // holder toggles the item it now shows, not an earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is changed on the bean itself, so when the row scrolls away and is
                // bound again it still shows the new state.
                bean.mChosen = !bean.mChosen;
                mSelectStaffSelectIcon.setImageResource(bean.mChosen ? R.drawable.team_select_staff_selected_icon : R.drawable.team_select_staff_normal_icon);
                if (mListener != null) {
                    mListener.onEvent(bean.mChosen, bean.mPermissionsId);
                }
            }
        });
    }
}
