/*
 * Shows a VipDynamicData group as an optional title bar with the mShowData heading above a nested
 * RecyclerView using a VipDynamicItemAdapter. The nested list shares a RecycledViewPool passed in
 * by the caller and does not scroll on its own. Its public adapter starts with an empty list, and
 * bindData only updates the heading.
 */
package com.valsaro.xdian.vip.home.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.home.adapter.VipDynamicItemAdapter;
import com.valsaro.xdian.vip.home.model.VipDynamicData;

import java.util.ArrayList;

public class DynamicListHolder extends BaseItemHolder<VipDynamicData>{

    private Context context;
    View titleBar;
    private TextView showDataText;
    private ImageView tagIcon;
    private RecyclerView detailList;
    public VipDynamicItemAdapter adapter;

    public DynamicListHolder(Context context, View itemView, RecyclerView.RecycledViewPool pool) {
        super(itemView);
        this.context = context;
        bindViews(itemView, pool);
    }

    private void bindViews(View itemView, RecyclerView.RecycledViewPool pool) {
        titleBar = itemView.findViewById(R.id.view_bigitem_title);
        showDataText = (TextView) itemView.findViewById(R.id.vip_dynamic_show_data);
        tagIcon = (ImageView) itemView.findViewById(R.id.vip_dynamic_tag);
        detailList = (RecyclerView) itemView.findViewById(R.id.dynamic_detail_recycler);
        // Sharing the caller's pool lets nested lists in different rows reuse each other's item
        // views.
        detailList.setRecycledViewPool(pool);
        detailList.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, scrolling is left to the enclosing list.
        detailList.setNestedScrollingEnabled(false);
        adapter = new VipDynamicItemAdapter(context, new ArrayList<>());
        detailList.setAdapter(adapter);
    }

    @Override
    protected boolean bindData(VipDynamicData bean, int position) {
        if (bean == null) {
            return false;
        }
        bindShowData(bean);
        return true;
    }

    private void bindShowData(VipDynamicData bean) {
        if (!TextUtils.isEmpty(bean.mShowData)) {
            titleBar.setVisibility(View.VISIBLE);
            showDataText.setText(bean.mShowData);
            // The left margin makes the heading end lineLen short of leftLen: with leftLen 110 px,
            // lineLen 1 px and a 60 px title, the margin is 49, so the text spans 49 to 109; a
            // title wider than leftLen minus lineLen gives a negative margin.
            int titleLen = (int)showDataText.getPaint().measureText(bean.mShowData);
            int leftLen = DisplayUtils.dpToPxDefault(55f);
            int lineLen = DisplayUtils.dpToPxDefault(0.5f);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)showDataText.getLayoutParams();
            layoutParams.setMargins(leftLen - lineLen - titleLen,0,0,0);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

}
