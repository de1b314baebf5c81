/*
 * Load-more RecyclerView adapter for a mixed list of item models. Each model's class is looked up
 * in typeCodes to get a view type, createBodyViewHolder builds the matching holder, and
 * bindBodyViewHolder hands the model to it. setItems replaces the whole list, while addData
 * appends through the base class.
 */
package com.valsaro.xdian.xsdk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.model.BundleLineModel;
import com.valsaro.xdian.xsdk.model.CompatProductModel;
import com.valsaro.xdian.xsdk.share.ShareDialogPresenter;
import com.valsaro.xdian.xsdk.view.recyclerview.BaseProductHolder;
import com.valsaro.xdian.xsdk.view.recyclerview.BundleLineHolder;
import com.valsaro.xdian.xsdk.view.recyclerview.SimpleProductHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ItemAdapter extends LoadMoreAdapter<BaseItemModel>{

    /**
     * Class-to-view-type table; its codes must match the cases in createBodyViewHolder, where 0 is
     * a bundle line and 1 is a common product.
     */
    static HashMap<Class<? extends BaseItemModel>, Integer> typeCodes = new HashMap<Class<? extends BaseItemModel>, Integer>();

    private ShareDialogPresenter shareListener;

    public ItemAdapter(Context context, ShareDialogPresenter listener) {
        super(context, new ArrayList<BaseItemModel>());
        shareListener = listener;
    }

    /**
     * Drops the footer reference and the old data before adding the new items, then redraws the
     * whole list.
     */
    public void setItems(List<BaseItemModel> items) {
        removeFooter();
        super.clearData();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public boolean addData(Collection<? extends BaseItemModel> collection) {
        return super.addData(collection);
    }

    private void removeFooter() {
        if (footerView != null) {
            footerView = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        BaseProductHolder holder = null;
        switch (viewType) {
            case 0:
                holder = BundleLineHolder.create(context, parent);
                break;
            case 1:
                // Only product rows receive the share presenter.
                holder = SimpleProductHolder.create(context, parent, shareListener);
                break;
            // Any other view type falls back to a bundle line holder.
            default:
                holder = BundleLineHolder.create(context, parent);
                break;
        }
        return holder;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItemViewType(position);
        BaseItemModel model = data.get(position);
        BaseProductHolder holder2 = (BaseProductHolder) holder;
        holder2.bind(model, position);
    }

    @Override
    public int getBodyItemViewType(int position) {
        // Positions outside the data are typed by the base adapter.
        if (data.size() == 0 || position >= data.size()) {
            return super.getBodyItemViewType(position);
        }
        BaseItemModel model = data.get(position);
        // A CommonProductModel at this position returns 1, so createBodyViewHolder builds a
        // SimpleProductHolder.
        return typeCodes.get(model.getClass());
    }

    static {
        typeCodes.put(BundleLineModel.class, 0);
        typeCodes.put(CompatProductModel.CommonProductModel.class, 1);
    }
}
