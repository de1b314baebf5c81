/*
 * Divider row for the group detail list: the constructor inflates xsdk_recycle_item_bundle_line
 * unattached and runs ButterKnife on it, and bind ignores both its BundleLineModel and the
 * position.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.wxgroupdetail.model.BundleLineModel;

/**
 * Divider row with nothing to bind.
 */
public class BundleLineHolder extends BaseItemHolder<BundleLineModel> {

    public BundleLineHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_bundle_line, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(BundleLineModel data,int positon) {
    }

}
