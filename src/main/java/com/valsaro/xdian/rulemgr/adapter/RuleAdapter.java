/*
 * Acts as the recycler adapter for one tab's rule list, built on a load-more base class whose data
 * list and footerView fields are used here. Each RuleData row gets a type from its mItemType
 * string, and that type picks the holder layout. Binding hands the row's model to the holder only
 * when the model class fits the holder. updateData adds a page of rows, and removeFooter drops the
 * load-more footer.
 */
package com.valsaro.xdian.rulemgr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.rulemgr.model.RuleBlankModel;
import com.valsaro.xdian.rulemgr.model.RuleData;
import com.valsaro.xdian.rulemgr.model.RuleHomeData;
import com.valsaro.xdian.rulemgr.model.RuleItemModel;
import com.valsaro.xdian.rulemgr.viewholder.RuleBlankViewHolder;
import com.valsaro.xdian.rulemgr.viewholder.RuleItemViewHolder;

import java.util.List;

public class RuleAdapter extends LoadMoreAdapter<RuleData> {

    public RuleAdapter(Context context, List<RuleData> rules) {
        super(context, rules);
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets the blank spacer holder, so rows with an unknown item
        // type show as an empty spacer.
        BindableViewHolder viewHolder = null;
        // Type 1 inflates the full rule row; types 2 and 0 both inflate the spacer layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.rule_item_layout, parent, false);
            viewHolder = new RuleItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.rule_blank_cell_layout, parent, false);
            viewHolder = new RuleBlankViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        RuleData ruleData = this.getItem(position);
        MineBexBaseModel model = ruleData.getItem();
        // A holder and model that do not match are not bound at all, e.g. a type_blank row whose
        // model is not a RuleBlankModel leaves the spacer unbound.
        if (holder instanceof RuleItemViewHolder) {
            if (model instanceof RuleItemModel) {
                ((RuleItemViewHolder)holder).accepts((RuleItemModel) model);
            }
        } else if (holder instanceof RuleBlankViewHolder) {
            if (model instanceof RuleBlankModel) {
                ((RuleBlankViewHolder)holder).accepts((RuleBlankModel) model);
            }
        }
    }

    // 1: rule item, 2: blank spacer, 0: anything else
    @Override
    public int getBodyItemViewType(int position) {
        RuleData data = this.getItem(position);
        // The constant-first equals checks mean a row with a null mItemType falls through to type
        // 0.
        if ("type_rule_item".equals(data.mItemType)) {
            return 1;
        } else if ("type_blank".equals(data.mItemType)) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getBodyCount() {
        // A null list counts as zero rows rather than failing.
        return data == null ? 0 : data.size();
    }

    public void updateData(RuleHomeData homeData) {
        // An empty or missing page adds nothing, but the full refresh below still runs so the list
        // redraws.
        if (homeData.mRuleDatas != null && !homeData.mRuleDatas.isEmpty()) {
            this.addData(homeData.mRuleDatas);
        }
        notifyDataSetChanged();
    }

    public void removeFooter() {
        if (footerView != null) {
            // The footer is taken to be the last item, so its removal is announced at
            // getItemCount() - 1; nulling footerView afterwards makes a second call do nothing.
            notifyItemRemoved(getItemCount() - 1);
            footerView = null;
        }
    }
}
