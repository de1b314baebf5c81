/*
 * Renders the rule form as a RecyclerView list with one cell kind per row. getBodyItemViewType
 * turns each row's mType string into a number from 1 to 8. createBodyViewHolder inflates the
 * matching layout and holder for that number, and bindBodyViewHolder passes the row's model to the
 * holder only when the holder and model classes agree. The type string and the model from
 * getItem() are separate sources, so a row whose model class does not match its type string is
 * left unbound.
 */
package com.valsaro.xdian.ruleadd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.forms.result.AddItemHolder;
import com.valsaro.xdian.ruleadd.forms.result.BlankHolder;
import com.valsaro.xdian.ruleadd.forms.result.DeleteHolder;
import com.valsaro.xdian.ruleadd.forms.result.GroupHolder;
import com.valsaro.xdian.ruleadd.forms.result.ImageHolder;
import com.valsaro.xdian.ruleadd.forms.result.ItemHolder;
import com.valsaro.xdian.ruleadd.forms.result.FormsHolder;
import com.valsaro.xdian.ruleadd.forms.result.SwitchHolder;
import com.valsaro.xdian.ruleadd.forms.result.TipHolder;
import com.valsaro.xdian.ruleadd.forms.model.FormsAddModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsBaseModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsBlankModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsDelModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsGroupModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsImgModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsItemModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsSwitchModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsTipModel;
import com.valsaro.xdian.ruleadd.model.RuleAddItemData;

import java.util.List;

public class RuleAddAdapter extends BaseRecyclerAdapter<RuleAddItemData> {
    public RuleAddAdapter(Context context, List<RuleAddItemData> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        BindableViewHolder viewHolder;
        View view;
        // Inflated with attachToRoot false because RecyclerView attaches holder views itself.
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.rule_item_cell_layout, parent, false);
            viewHolder = new ItemHolder(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.rule_blank_cell_layout, parent, false);
            viewHolder = new BlankHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.rule_recycler_tip_cell_layout, parent, false);
            viewHolder = new TipHolder(view);
        } else if (viewType == 4) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.rule_recycler_switch_cell_layout, parent, false);
            viewHolder = new SwitchHolder(view);
        } else if (viewType == 5) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.rule_group_cell_layout, parent, false);
            viewHolder = new GroupHolder(view);
        } else if (viewType == 6) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.rule_recycler_del_cell_layout, parent, false);
            viewHolder = new DeleteHolder(view);
        } else if (viewType == 7) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.rule_recycler_add_cell_layout, parent, false);
            viewHolder = new AddItemHolder(view);
        } else if (viewType == 8) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.rule_recycler_img_layout, parent, false);
            viewHolder = new ImageHolder(view);
        } else {
            // Type 0, which comes from an unknown mType, gets a bare LinearLayout with no inflated
            // layout.
            viewHolder = new FormsHolder(new LinearLayout(context));
        }
        return viewHolder;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        FormsBaseModel ruleAddItemData = getItem(position).getItem();
        if (holder instanceof ItemHolder) {
            if (ruleAddItemData instanceof FormsItemModel) {
                ((ItemHolder) holder).accepts((FormsItemModel)ruleAddItemData);
            }
        } else if (holder instanceof BlankHolder) {
            if (ruleAddItemData instanceof FormsBlankModel){
                ((BlankHolder)holder).accepts((FormsBlankModel)ruleAddItemData);
            }
        } else if (holder instanceof TipHolder) {
            if (ruleAddItemData instanceof FormsTipModel){
                ((TipHolder)holder).accepts((FormsTipModel)ruleAddItemData);
            }
        } else if (holder instanceof SwitchHolder) {
            if (ruleAddItemData instanceof FormsSwitchModel){
                ((SwitchHolder)holder).accepts((FormsSwitchModel)ruleAddItemData);
            }
        } else if (holder instanceof GroupHolder) {
            if (ruleAddItemData instanceof FormsGroupModel){
                ((GroupHolder)holder).accepts((FormsGroupModel)ruleAddItemData);
            }
        }  else if (holder instanceof DeleteHolder) {
            if (ruleAddItemData instanceof FormsDelModel){
                ((DeleteHolder)holder).accepts((FormsDelModel)ruleAddItemData);
            }
        }  else if (holder instanceof AddItemHolder) {
            if (ruleAddItemData instanceof FormsAddModel){
                ((AddItemHolder)holder).accepts((FormsAddModel)ruleAddItemData);
            }
        }  else if (holder instanceof ImageHolder) {
            if (ruleAddItemData instanceof FormsImgModel){
                ((ImageHolder)holder).accepts((FormsImgModel)ruleAddItemData);
            }
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        // mType must not be null, because a Java switch on a null String throws
        // NullPointerException. Unmatched strings fall through to 0. The numbering is item 1, tip
        // 2, blank 3, switch 4, group 5, delete 6, add 7 and image 8, and any change here needs
        // the same change in createBodyViewHolder.
        switch (getItem(position).mType) {
            case "type_template_item":
                return 1;
            case "type_template_tip":
                return 2;
            case "type_blank":
                return 3;
            case "type_template_switch":
                return 4;
            case "type_template_group":
                return 5;
            case "type_template_del":
                return 6;
            case "type_template_add":
                return 7;
            case "type_template_img":
                return 8;
        }
        return 0;
    }

    @Override
    public int getBodyCount() {
        // A null data list reports zero rows instead of failing.
        return data == null ? 0 : data.size();
    }
}
