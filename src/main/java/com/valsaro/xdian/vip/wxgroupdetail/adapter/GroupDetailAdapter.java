/*
 * Shows the presenter's row models in a load-more list and picks a holder for each row by the
 * model's class. setItems replaces the whole list. getBodyItemViewType maps each model's exact
 * class to an integer through VIEW_TYPES. createBodyViewHolder turns that integer back into the
 * matching holder, and bindBodyViewHolder then calls the holder's bind with the model.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.vip.wxgroupdetail.adapter.holder.BaseItemHolder;
import com.valsaro.xdian.vip.wxgroupdetail.adapter.holder.BundleLineHolder;
import com.valsaro.xdian.vip.wxgroupdetail.adapter.holder.GroupInfoHolder;
import com.valsaro.xdian.vip.wxgroupdetail.adapter.holder.MemberItemHolder;
import com.valsaro.xdian.vip.wxgroupdetail.adapter.holder.TabInfoHolder;
import com.valsaro.xdian.vip.wxgroupdetail.model.BaseItemModel;
import com.valsaro.xdian.vip.wxgroupdetail.model.BundleLineModel;
import com.valsaro.xdian.vip.wxgroupdetail.model.GroupInfoModel;
import com.valsaro.xdian.vip.wxgroupdetail.model.MemberItemModel;
import com.valsaro.xdian.vip.wxgroupdetail.model.TabInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupDetailAdapter extends LoadMoreAdapter<BaseItemModel> {
    /**
     * Keys are exact classes looked up with getClass, so a subclass of a listed model has no
     * entry. The numbers must match the cases in createBodyViewHolder.
     */
    static HashMap<Class<? extends BaseItemModel>, Integer> VIEW_TYPES = new HashMap<>();

    static {
        VIEW_TYPES.put(BundleLineModel.class, 0);//分割线
        VIEW_TYPES.put(GroupInfoModel.class, 1);//群信息
        VIEW_TYPES.put(TabInfoModel.class, 2);//分类列表
        VIEW_TYPES.put(MemberItemModel.class, 3);//详情列表
    }

    public GroupDetailAdapter(Context context) {
        super(context, new ArrayList<BaseItemModel>());
    }


    /**
     * Drops the adapter's reference to the footer view before the rows are replaced.
     */
    private void removeFooter() {
        if (footerView != null) {
            footerView = null;

        }
    }

    /**
     * Replaces every row with the given list and redraws the whole list rather than notifying a
     * range.
     */
    public void setItems(List<? extends BaseItemModel> baseItemModels) {
        removeFooter();
        clearData();
        data.addAll(baseItemModels);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new BundleLineHolder(context, parent);
                break;
            case 1:
                holder = new GroupInfoHolder(context, parent);
                break;
            case 2:
                // The tab row is inflated unattached here, because the list attaches its own rows.
                holder = new TabInfoHolder(context, parent, false);
                break;
            case 3:
                holder = new MemberItemHolder(context, parent);
                break;
        }
        return holder;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The model's class chose this holder's view type, so the model at this position is the
        // type the holder's bind expects.
        if (holder instanceof BaseItemHolder) {
            ((BaseItemHolder) holder).bind(data.get(position),position);
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        // Positions past the data, such as a footer, fall back to the base adapter's view type.
        if (data.size() != 0 && position < data.size()) {
            BaseItemModel model = data.get(position);
            Class cls = model.getClass();
            return VIEW_TYPES.get(cls);
        }
        return super.getBodyItemViewType(position);
    }
}
