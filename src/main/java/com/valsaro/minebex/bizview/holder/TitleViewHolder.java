/*
 * Binds a BizModel's titleModel into a ComboTitleView found once in the constructor. The factory
 * inflates the title layout, and bind does nothing unless the model is a BizModel with a non-null
 * titleModel.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.TrackableModel;
import com.valsaro.minebex.bizview.view.ComboTitleView;

public class TitleViewHolder extends BizItemHolder {
    private Context context;

    private final ComboTitleView titleView;

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
        return createViewHolder(context, parent, null);
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, ActionListener listener){
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.biz_title_holder_view, parent, false);

        return new TitleViewHolder(context, itemView, listener);
    }

    /**
     * The action listener is accepted but not kept.
     */
    public TitleViewHolder(Context context, View itemView, ActionListener actionListener) {
        super(itemView);

        this.context = context;
        titleView = (ComboTitleView) itemView.findViewById(R.id.biz_title_text);
    }

    @Override
    public void bind(TrackableModel data, int position) {
        // When the guard returns, the title view keeps whatever it last showed.
        if (data == null || !(data instanceof BizModel) || ((BizModel) data).titleModel == null) {
            return;
        }

        titleView.setTitle(((BizModel) data).titleModel);
    }
}
