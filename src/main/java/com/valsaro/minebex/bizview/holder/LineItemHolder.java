/*
 * Holder for a divider row whose height and colour come from the bound model's lineModel.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.helper.TextFormatUtils;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.LineModel;
import com.valsaro.minebex.bizview.model.TrackableModel;
import com.valsaro.minebex.utils.DisplayUtils;

public class LineItemHolder extends BizItemHolder {
    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        return create(context, parent, null);
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent, ActionListener listener) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.biz_bundle_line_holder_view, parent, false);
        return new LineItemHolder(context, rootView, listener);
    }


    public LineItemHolder(Context context, View itemView, ActionListener listener) {
        super(itemView);
    }

    @Override
    public void bind(TrackableModel model, int position) {
        // Without a BizModel that carries a lineModel, the row keeps its previous size and colour.
        if (model == null || !(model instanceof BizModel) || ((BizModel) model).lineModel == null) {
            return;
        }
        LineModel lineModel = ((BizModel) model).lineModel;
        // Layout params come from the inflated layout, and only the height is changed.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The model height is in dp and is converted to pixels here, so the row keeps the same
        // size across screen densities.
        layoutParams.height = DisplayUtils.dpToPx(lineModel.height);
        itemView.setLayoutParams(layoutParams);

        // bgColor is parsed with "#f2f4f6" passed as the fallback colour.
        itemView.setBackgroundColor(TextFormatUtils.parseColorOrDefault(lineModel.bgColor, "#f2f4f6"));
    }

}
