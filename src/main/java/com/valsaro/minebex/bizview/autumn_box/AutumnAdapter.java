/*
 * Feeds a load-more RecyclerView list of BizModel items and hands holder creation, binding and
 * view-type lookup for each body row to BizViewHelper. The Autumn instance passed in is stored as
 * a creation argument for AutumnItemHolder, so holders of that class can reach it when they are
 * built.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.Autumn;
import com.valsaro.minebex.bizview.holder.AutumnItemHolder;
import com.valsaro.minebex.bizview.helper.BizViewHelper;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AutumnAdapter extends LoadMoreAdapter<BizModel> {

    /**
     * Extra creation arguments keyed by holder class. BizViewHelper receives the whole map on
     * every holder creation.
     */
    private final Map<Class, Map<String, Object>> contextParams = new HashMap<>();

    public AutumnAdapter(Context context, Autumn autumnInstance) {
        // The list starts empty. Rows arrive later through addData from the list controller.
        super(context, new ArrayList<BizModel>());
        Map<String, Object> args = new HashMap<>();
        args.put("key_autumn_instance", autumnInstance);
        contextParams.put(AutumnItemHolder.class, args);
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        return BizViewHelper.createViewHolder(parent, viewType, contextParams);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        BizViewHelper.bindViewHolder(holder, getItem(position), position);
    }

    @Override
    public int getBodyItemViewType(int position) {
        return BizViewHelper.getViewType(getItem(position));
    }
}
