/*
 * Adapter for the staff join-application list. It starts with an empty list and builds every body
 * row as a StaffReviewCellHolder. It then hands each row's bean and position to that holder and
 * passes the shared TeamEventCallback on, so button taps reach the page.
 */
package com.valsaro.xdian.team.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.team.common.base.BaseItemModel;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.review.model.StaffReviewModel;

import java.util.ArrayList;

/**
 * 入驻审核列表adapter
 */

public class StaffReviewAdapter extends LoadMoreAdapter<BaseItemModel> {
    private TeamEventCallback listener;

    public StaffReviewAdapter(Context context, TeamEventCallback listener) {
        super(context, new ArrayList<BaseItemModel>());
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every body row uses the same cell layout.
        return StaffReviewCellHolder.create(context, parent, listener);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder h, int position) {
        // Body positions in the data list must hold ReviewListsBean items, because the element is
        // cast without a check.
        if (h instanceof StaffReviewCellHolder)
            ((StaffReviewCellHolder) h).bind((StaffReviewModel.ReviewListsBean) data.get(position), position);
    }
}
