/*
 * Feeds the team home list. updateItems rebuilds the data from an optional count row plus the
 * given models. getBodyItemViewType maps each model's class to a type number, and
 * createBodyViewHolder and bindBodyViewHolder use that same number to build and fill the matching
 * holder. The numbers 1, 2 and 3 must agree across those three methods, because binding casts both
 * the holder and the model by them.
 */
package com.valsaro.xdian.team.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.team.common.base.BaseItemModel;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.home.model.EmptyViewModel;
import com.valsaro.xdian.team.home.model.TeamCountModel;
import com.valsaro.xdian.team.home.model.TeamHomeModel;

import java.util.ArrayList;
import java.util.List;

public class TeamHomeAdapter extends LoadMoreAdapter<BaseItemModel> {

    public TeamHomeAdapter(Context context) {
        super(context, new ArrayList<BaseItemModel>());
    }

    /**
     * Only drops the footer reference; the list is not notified here, since updateItems notifies
     * once at its end.
     */
    private void removeFooter() {
        if (footerView != null) {
            footerView = null;
        }
    }

    /**
     * Example: countTitle 5 with two ListBeans gives data [count row of 5, ListBean, ListBean],
     * typed 3, 1, 1. A countTitle of 0 or less adds no count row, so the first model sits at
     * position 0.
     */
    public void updateItems(List<? extends BaseItemModel> models, int countTitle) {
        removeFooter();
        super.clearData();
        if (countTitle > 0) {
            TeamCountModel model = new TeamCountModel();
            model.mCount = countTitle;
            data.add(model);
        }
        data.addAll(models);
        // A full refresh is used because the footer, the count row and every item may all have
        // changed.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int type) {
        TeamRecyclerHolder holder = null;
        switch (type) {
            case 1:
                holder = NormalItemHolder.create(context, parent);
                break;
            case 2:
                holder = HomeEmptyHolder.create(context, parent);
                break;
            case 3:
                holder = new TeamCountHolder(context, parent);
                break;
        }
        return holder;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseItemModel model = getItem(position);
        // The type is recomputed from the model, so the casts below match the holder that
        // createBodyViewHolder built for that same type.
        switch (getBodyItemViewType(position)) {
            case 1:
                ((NormalItemHolder) holder).bind((TeamHomeModel.ListBean) model, position);
                break;
            case 2:
                ((HomeEmptyHolder) holder).bind((EmptyViewModel) model, position);
                break;
            case 3:
                ((TeamCountHolder) holder).bind((TeamCountModel) model, position);
                break;
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        BaseItemModel model = data.get(position);
        // EmptyViewModel is tested first, then ListBean, then TeamCountModel; any other model
        // falls back to the LoadMoreAdapter type.
        return model instanceof EmptyViewModel ? 2 : model instanceof TeamHomeModel.ListBean ? 1 : (model instanceof TeamCountModel ? 3 : super.getBodyItemViewType(position));
    }
}
