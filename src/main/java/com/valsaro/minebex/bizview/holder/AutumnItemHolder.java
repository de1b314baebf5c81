/*
 * Renders a list item through the hbAutumn template engine. The factory inflates a host layout.
 * The constructor takes an Autumn instance from params under "key_autumn_instance", builds a
 * renderer and one cell holder from it, and adds the cell's view to the container. bind then names
 * the cell after the model's template and renders the model data into that cell.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.adapter.AutumnRenderer;
import com.minebex.android.hbautumn.cell.CellViewHolder;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.AutumnItemModel;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.TrackableModel;

import java.util.Map;

public class AutumnItemHolder extends BizItemHolder {
    protected Context context;

    // hbAutumn
    private AutumnRenderer autumnAdapter;
    private CellViewHolder autumnHolder;

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent, Map<String, Object> params) {
        return create(context, parent, null, params);
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent, ActionListener listener, Map<String, Object> params) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.hbautumn_view_lv_item, parent, false);
        return new AutumnItemHolder(context, rootView, listener, params);
    }

    public AutumnItemHolder(Context context, View itemView, ActionListener listener, Map<String, Object> params) {
        super(itemView);
        this.context = context;
        FrameLayout autumnContainer = (FrameLayout) itemView.findViewById(R.id.template_autumn_item_container);
        // Without params no renderer or cell holder is created, so both fields stay null.
        if (params != null) {
            Autumn autumn = (Autumn) params.get("key_autumn_instance");
            this.autumnAdapter = new AutumnRenderer(autumn);
            this.autumnHolder = autumnAdapter.createHolder(autumnContainer, "");
            autumnContainer.addView(autumnHolder.itemView);
        }
    }

    @Override
    public void bind(TrackableModel model, int position) {
        // A model that is not a BizModel, or has no autumnModel, leaves the item showing whatever
        // it last rendered.
        if (model == null || !(model instanceof BizModel) || ((BizModel) model).autumnModel == null) {
            return;
        }

        AutumnItemModel autumnModel = ((BizModel) model).autumnModel;

        // The template name is applied to the cell first, then the data is rendered into that same
        // cell holder.
        autumnHolder.setCellName(autumnModel.mAdTemplateName);
        autumnAdapter.render(autumnModel.data, autumnHolder);
    }
}
