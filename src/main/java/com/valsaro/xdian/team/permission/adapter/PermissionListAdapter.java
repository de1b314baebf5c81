/*
 * Feeds PermissionListCellHolder rows from a list of BaseItemModel that starts empty and is filled
 * later, passing one shared event listener to every row.
 */
package com.valsaro.xdian.team.permission.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.common.base.BaseItemModel;

import java.util.ArrayList;

public class PermissionListAdapter extends LoadMoreAdapter<BaseItemModel> {

    private TeamEventCallback mListener;

    public PermissionListAdapter(Context context, TeamEventCallback listener) {
        super(context, new ArrayList<BaseItemModel>());
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        // Every body view type gets the same holder type; viewType is not used.
        return PermissionListCellHolder.create(context, parent, mListener);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each body item is cast to AllPermissionsBean, so data must hold only that type; holders
        // of any other type are left unbound.
        if (holder instanceof PermissionListCellHolder) {
            ((PermissionListCellHolder)holder).bind((com.valsaro.xdian.team.permission.model.PermissionModel.AllPermissionsBean) data.get(position), position);
        }
    }
}
