/*
 * Feeds material items into a load-more list: replaceData swaps the whole list for a fresh first
 * page, and addData defers to the base class. Every body row is built as a MaterialItemHolder that
 * shares one share helper and one video presenter.
 */
package com.valsaro.xdian.material.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.material.share.MaterialShareHelper;
import com.valsaro.xdian.material.presenter.MaterialVideoPresenter;
import com.valsaro.xdian.material.view.MaterialItemHolder;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.view.recyclerview.BaseProductHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 素材列表适配器
 */
public class MaterialListAdapter extends LoadMoreAdapter<BaseItemModel> {

    private MaterialShareHelper shareHelper;
    /**
     * Fetched from the context when the first holder is created, then reused for every row.
     */
    private MaterialVideoPresenter presenter = null;
    public MaterialListAdapter(Context context, MaterialShareHelper shareHelper) {
        super(context, new ArrayList<BaseItemModel>());
        this.shareHelper = shareHelper;
    }

    /**
     * Drops the footer reference, clears the items, appends the new list and redraws everything at
     * once. list must not be null, because Collection.addAll rejects a null argument.
     */
    public void replaceData(List<? extends BaseItemModel> list) {
        removeFooter();
        super.clearData();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public boolean addData(Collection<? extends BaseItemModel> items) {
        return super.addData(items);
    }

    private void removeFooter() {
        if (footerView != null) {
            footerView = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int type) {
        // The context must implement PresenterProvider, or this cast throws ClassCastException.
        if (presenter == null) {
            presenter = ((MaterialVideoPresenter.PresenterProvider) context).getPresenter();
        }
        return MaterialItemHolder.create(context, parent, shareHelper, presenter);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        BaseItemModel model = data.get(position);
        ((BaseProductHolder)holder).bind(model, position);
    }
}
