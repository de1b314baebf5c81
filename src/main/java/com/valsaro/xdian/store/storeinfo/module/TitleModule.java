/*
 * Section header row for the store info screen. create inflates the title layout into the
 * container, and the constructor writes the given title once. bind ignores its argument, and
 * TitleModel is an empty model that only fills the base module's type parameter.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.store.storeinfo.StoreInfoActivity;

public class TitleModule extends StoreInfoModule<TitleModule.TitleModel> {

    public static TitleModule create(StoreInfoActivity activity, ViewGroup container, String dec, String title) {
        View view = LayoutInflater.from(activity).inflate(R.layout.store_include_storeinfo_title_item, container, false);
        container.addView(view);
        // The dec argument is passed through unchanged as the base module's desc.
        return new TitleModule(activity, view, dec, title);
    }

    public TitleModule(StoreInfoActivity activity, View view, String desc, String title) {
        super(activity, view, desc);
        // Looked up by id directly, since this class declares no @BindView fields and never calls
        // ButterKnife.
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    /**
     * Left empty because the title is fixed at construction and no data changes it.
     */
    @Override
    public void bind(TitleModel foot) {
    }

    public static class TitleModel extends MineBexBaseModel {

    }
}
