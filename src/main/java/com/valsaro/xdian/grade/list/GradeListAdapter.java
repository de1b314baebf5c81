/*
 * Recycler adapter for the grade list. setItems() puts a fixed column-title row ahead of the grade
 * items. Each row's view type is chosen from its class and its mIsCurrent flag. Every holder is
 * bound with its row and the shared adjust listener, through which the activity confirms a grade
 * change.
 */
package com.valsaro.xdian.grade.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.grade.list.adapter.CurItemHolder;
import com.valsaro.xdian.grade.list.adapter.ItemHolder;
import com.valsaro.xdian.grade.list.adapter.TitleHolder;
import com.valsaro.xdian.grade.list.model.BaseItemModel;
import com.valsaro.xdian.grade.list.model.GradeListModel;
import com.valsaro.xdian.grade.list.model.GradeTitleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 职级列表适配器
 */
public class GradeListAdapter extends LoadMoreAdapter<BaseItemModel> {

    public interface OnAdjustListener {
        void onAdjust(GradeListModel.Item item);
    }

    private OnAdjustListener adjustListener;

    public GradeListAdapter(Context context, OnAdjustListener adjustListener) {
        super(context, new ArrayList<BaseItemModel>());
        this.adjustListener = adjustListener;
    }

    /**
     * Replaces all rows, so position 0 is always the title row and item i sits at position i + 1.
     */
    public void setItems(List<? extends BaseItemModel> items) {
        clearData();
        GradeTitleModel gradeTitleModel = new GradeTitleModel("职级名称", "晋升条件(销售额)");
        data.add(gradeTitleModel);
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        // Type 0 maps to the title, 1 to a normal grade and 2 to the current grade. Any other type
        // yields no holder here.
        return viewType == 1
                ? new ItemHolder(context, parent)
                : viewType == 0
                ? new TitleHolder(context, parent)
                : viewType == 2 ? new CurItemHolder(context, parent) : null;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class, so each cast relies on getBodyItemViewType() having chosen
        // the holder from the same row's class.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind((GradeListModel.Item) data.get(position), position, adjustListener);
        } else if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).bind((GradeTitleModel) data.get(position), position, adjustListener);
        } else if (holder instanceof CurItemHolder) {
            ((CurItemHolder) holder).bind((GradeListModel.Item) data.get(position), position, adjustListener);
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        BaseItemModel itemModel = data.get(position);
        // An Item whose mIsCurrent is true gets type 2, and any other Item gets 1. The title row
        // gets 0, and anything else falls back to the base adapter's type.
        return itemModel instanceof GradeListModel.Item
                ? ((GradeListModel.Item) itemModel).mIsCurrent
                ? 2
                : 1
                : itemModel instanceof GradeTitleModel
                ? 0
                : super.getBodyItemViewType(position);
    }
}
