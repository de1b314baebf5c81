/*
 * Shows the home response's banner list as a vertical RecyclerView with dividers. createView must
 * run first: it inflates the layout, sets the shared view field and builds the adapter. bindData
 * later refills the adapter through the base class refresh, which hides the module when the list
 * is null or empty.
 */
package com.valsaro.xdian.vip.home.modules;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.home.adapter.VipBannerAdapter;
import com.valsaro.xdian.vip.home.model.VipBanner;
import com.valsaro.xdian.vip.home.model.VipData;
import com.valsaro.xdian.vip.home.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VipBannerModule extends BaseVipModule<VipBanner> {

    private RecyclerView recyclerView;
    private VipBannerAdapter adapter;


    @Override
    public View createView(Activity activity, ViewGroup root) {
        view = LayoutInflater.from(activity).inflate(R.layout.vip_banner_layout, root, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.banner_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity));
        // The adapter starts with an empty list, and rows arrive only through render.
        adapter = new VipBannerAdapter(activity, new ArrayList<VipBanner>());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void bindData(VipData vipData) {
        // When mData is absent, the module keeps whatever visibility and rows it already had.
        if (vipData.mData != null) {
            refresh(vipData.mData.mVipBanners);
        }
    }

    @Override
    protected void render(VipBanner data, List<VipBanner> datas) {
        // The clear, add and notify order makes each bind show only the latest list instead of
        // adding to earlier rows.
        adapter.clearData();
        adapter.addData(datas);
        adapter.notifyDataSetChanged();
    }
}
