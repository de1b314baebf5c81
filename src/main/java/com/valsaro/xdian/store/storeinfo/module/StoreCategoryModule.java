/*
 * Main-category row on the store info screen. create inflates the shared text row, attaches it to
 * the container and passes main_category_id to the base module. bind makes a tap open the
 * activity's category picker and shows the current category name, or a gray placeholder when there
 * is none. update then shows a newly chosen category in the normal color.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.store.R;
import com.valsaro.xdian.store.storeinfo.StoreInfoActivity;
import com.valsaro.xdian.store.storeinfo.model.StoreInfoModel;

public class StoreCategoryModule extends StoreInfoModule<StoreInfoModel.Data> {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    public static StoreCategoryModule create(StoreInfoActivity activity, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.store_include_storeinfo_text_item, container, false);
        // The view is attached here, so rows appear in the container in the order their create
        // calls run.
        container.addView(view);
        return new StoreCategoryModule(activity, view, "main_category_id");
    }

    public StoreCategoryModule(StoreInfoActivity activity, View view, String desc) {
        super(activity, view, desc);
        // Binding has to come before setText, because mTvTitle stays null until ButterKnife fills
        // it.
        ButterKnife.bind(this, view);
        mTvTitle.setText("主营类目");
    }

    @Override
    public void bind(StoreInfoModel.Data data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openCategoryPicker();
            }
        });
        // A null or empty name falls back to the gray placeholder, so the row is never blank.
        if (!TextUtils.isEmpty(data.mMainCategoryName)) {
            mTvDesc.setTextColor(StoreColors.getLightBlackColor());
            mTvDesc.setText(data.mMainCategoryName);
        } else {
            mTvDesc.setTextColor(StoreColors.getGrayColor());
            mTvDesc.setText("未设置");
        }
    }

    @Override
    public void update(StoreInfoModel.Data category) {
        super.update(category);
        // Unlike bind, there is no empty check here, so the dark color is used even if the new
        // name is empty.
        mTvDesc.setTextColor(StoreColors.getLightBlackColor());
        mTvDesc.setText(category.mMainCategoryName);
    }
}
