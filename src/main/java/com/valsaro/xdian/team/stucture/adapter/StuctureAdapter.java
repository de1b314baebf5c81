/*
 * Feeds a RecyclerView with staff rows, or with a single placeholder row when there are none, on
 * top of the load-more adapter base. Each row's view type comes from its model class: a staff bean
 * is type 1 and gets a StuctureListCellHolder, and an EmptyModel is type 2 and gets a
 * StuctureEmptyHolder. The same type drives both holder creation and binding. Both replace methods
 * clear the data, drop the footer view and then refresh the whole list.
 */
package com.valsaro.xdian.team.stucture.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.team.common.callback.TeamEventCallback;
import com.valsaro.xdian.team.common.base.BaseItemModel;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.stucture.model.EmptyModel;
import com.valsaro.xdian.team.stucture.model.StuctureModel;

import java.util.ArrayList;
import java.util.List;

/***
 * 组织架构
 */
public class StuctureAdapter extends LoadMoreAdapter<BaseItemModel> {
    /**
     * Passed unchanged to every staff cell holder, so that a row tap can report that row's staff
     * uid.
     */
    private TeamEventCallback listener;

    public StuctureAdapter(Context context, TeamEventCallback listener) {
        super(context, new ArrayList());
        this.listener = listener;
    }

    /**
     * Replaces all rows with the given staff beans and nulls the footer view held by the base
     * adapter before the full refresh.
     */
    public void setStaffList(List<StuctureModel.StaffDetailListsBean> beans) {
        clearData();
        footerView = null;
        data.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with exactly one EmptyModel row that carries staffId, which its holder
     * later puts into the invite route.
     */
    public void showEmptyState(String staffId) {
        clearData();
        footerView = null;
        EmptyModel emptyModel = new EmptyModel();
        emptyModel.mStaffUid = staffId;
        data.add(emptyModel);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        // Only view types 1 and 2 produce a holder here.
        TeamRecyclerHolder holder = null;
        switch (viewType) {
            case 1:
                holder = StuctureListCellHolder.create(context, parent, listener);
                break;
            case 2:
                holder = StuctureEmptyHolder.create(context, parent);
                break;
        }
        return holder;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseItemModel item = getItem(position);
        // The casts below hold because the type is recomputed from the same item: type 1 always
        // pairs with a staff bean and type 2 with an EmptyModel.
        switch (getBodyItemViewType(position)) {
            case 1:
                ((StuctureListCellHolder) holder).bindData((StuctureModel.StaffDetailListsBean) item, position);
                break;
            case 2:
                ((StuctureEmptyHolder) holder).bindData((EmptyModel) item, position);
                break;
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        BaseItemModel model = data.get(position);
        if (model instanceof StuctureModel.StaffDetailListsBean) {
            return 1;
        }
        if (model instanceof EmptyModel) {
            return 2;
        }
        // Any other model falls back to the base adapter's type.
        return super.getBodyItemViewType(position);
    }
}
