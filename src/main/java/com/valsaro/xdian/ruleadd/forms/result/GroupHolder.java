/*
 * Shows a FormsGroupModel as a nested vertical list. Each holder owns its own RecyclerView and
 * RuleAddAdapter, both created empty in the constructor. Binding flattens the model's list of item
 * lists into the adapter data, or collapses the row when the model is filtered.
 */
package com.valsaro.xdian.ruleadd.forms.result;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.adapter.RuleAddAdapter;
import com.valsaro.xdian.ruleadd.forms.model.FormsGroupModel;
import com.valsaro.xdian.ruleadd.model.RuleAddItemData;

import java.util.ArrayList;
import java.util.List;

public class GroupHolder extends BindableViewHolder {

    private RecyclerView groupList;
    private RuleAddAdapter adapter;

    public GroupHolder(View itemView) {
        super(itemView);
        groupList = (RecyclerView) itemView.findViewById(R.id.add_rule_group_list);
        groupList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        // The adapter's list is mutated in place through getData on each bind.
        adapter = new RuleAddAdapter(itemView.getContext(), new ArrayList<RuleAddItemData>());
        groupList.setAdapter(adapter);
    }

    @Override
    protected boolean checkAccepts(Object data) {
        return bindGroup((FormsGroupModel) data);
    }

    protected boolean bindGroup(FormsGroupModel model) {
        if (model != null) {
            if (model.isFiltered()) {
                itemView.getLayoutParams().height = 0;
            } else {
                // The row wraps its content, so its height follows the number of nested items.
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (model.mRuleAddItemDatas != null) {
                    // The data is cleared first so that rebinding replaces the items instead of
                    // appending to them. If mRuleAddItemDatas is null, the previous items stay.
                    adapter.getData().clear();
                    for (int i = 0; i < model.mRuleAddItemDatas.size(); i++) {
                        List<RuleAddItemData> items = model.mRuleAddItemDatas.get(i);
                        // The inner lists are joined in order. For example, [[a, b], [c]] gives a,
                        // b, c.
                        adapter.getData().addAll(items);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            return true;
        }
        return false;
    }
}
