/*
 * Paged list adapter for team grade rows, built on LoadMoreAdapter, which supplies the footer
 * handling and the getItem and addData helpers. Every body row uses one layout and view type 0,
 * and is bound by handing its data to RuleTeamGradeViewHolder. updateData passes each new page's
 * rows to addData and refreshes the whole list; removeFooter takes the footer row away.
 */
package com.valsaro.xdian.rulecheck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.rulecheck.model.RuleTeamGradeItemData;
import com.valsaro.xdian.rulecheck.model.RuleTeamGradeItemModel;
import com.valsaro.xdian.rulecheck.viewholder.RuleTeamGradeViewHolder;

import java.util.List;

public class RuleTeamGradeAdapter extends LoadMoreAdapter<RuleTeamGradeItemData> {

    public RuleTeamGradeAdapter(Context ctx, List<RuleTeamGradeItemData> data) {
        super(ctx, data);
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rule_recycler_item, parent, false);
        return new RuleTeamGradeViewHolder(view);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        RuleTeamGradeItemData data = getItem(position);
        // The type check keeps the cast from failing if a holder of another class reaches this
        // method.
        if(holder instanceof RuleTeamGradeViewHolder){
            ((RuleTeamGradeViewHolder) holder).accepts(data);
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        return 0;
    }

    @Override
    public int getBodyCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return data == null ? 0 : data.size();
    }

    public void updateData(RuleTeamGradeItemModel ruleTeamGradeItemModel) {
        if(ruleTeamGradeItemModel != null && ruleTeamGradeItemModel.mRuleTeamGradeItemDatas != null) {
            addData(ruleTeamGradeItemModel.mRuleTeamGradeItemDatas);
        }
        // Runs even when the model or its list is null, so the list redraws either way.
        notifyDataSetChanged();
    }

    public void removeFooter() {
        if(footerView != null) {
            // The index is taken while footerView is still set, treating the footer as the last
            // row.
            notifyItemRemoved(getItemCount() - 1);
            footerView = null;
        }
    }

}
