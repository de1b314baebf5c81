/*
 * Draws the sort tab row with one equally wide cell per tab. Each cell shows its text, an arrow
 * for asc, desc or no sort, and a selected title for the active tab. Tapping a cell posts a
 * TabItemClickEvent carrying its tab model on the default EventBus.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.wxgroupdetail.event.TabItemClickEvent;
import com.valsaro.xdian.vip.wxgroupdetail.model.TabInfoModel;

import de.greenrobot.event.EventBus;

public class TabInfoHolder extends BaseItemHolder<TabInfoModel> {
    /**
     * Unlike the list adapter, which passes false, this inflates the tab row already attached to
     * the given parent.
     */
    public static TabInfoHolder create(Context context, ViewGroup parentView) {
        return new TabInfoHolder(context, parentView, true);
    }

    @BindView(R.id.ll_tab_info_container)
    LinearLayout mLlTabInfoContainer;

    public TabInfoHolder(Context context, ViewGroup parentView, boolean attachToParent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.vip_recycle_item_detail_tab_info, parentView, attachToParent));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final TabInfoModel tabInfoModel,int position) {
        // Cells are rebuilt on each bind because the holder is reused, and a fresh InnerHolder is
        // inflated for every tab.
        mLlTabInfoContainer.removeAllViews();
        for (int i = 0; i < tabInfoModel.mList.size(); i++) {
            InnerHolder holder = new InnerHolder(context, mLlTabInfoContainer);
            holder.bindItem(tabInfoModel.mList.get(i));
            mLlTabInfoContainer.addView(holder.rootView);
        }
    }

    static class InnerHolder {
        @BindView(R.id.iv_sort)
        ImageView mIvSort;
        @BindView(R.id.tv_order_name)
        TextView mTvTitle;

        private View rootView;

        public InnerHolder(Context context, LinearLayout parentView) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.vip_include_group_detail_tab_info_item, parentView, false);
            // Zero width with weight 1 splits the row equally among the tabs.
            LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            rootView.setLayoutParams(lp);
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;
        }

        public void bindItem(final TabInfoModel.TabItemModel item){
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TabItemClickEvent(item));
                }
            });
            // Any sort type other than asc or desc, including the empty one that inactive tabs
            // get, shows the neutral icon.
            if(TextUtils.equals("asc",item.mSortType)){
                mIvSort.setImageResource(R.drawable.xsdk_sort_up);
            }else if(TextUtils.equals("desc",item.mSortType)){
                mIvSort.setImageResource(R.drawable.xsdk_sort_down);
            }else {
                mIvSort.setImageResource(R.drawable.xsdk_sort_normal);
            }
            // Selection marks the active tab, whose sort type buildTabInfo copied from the
            // response.
            if(item.mSortType != ""){
                mTvTitle.setSelected(true);
            } else {
                mTvTitle.setSelected(false);
            }
            mTvTitle.setText(item.mText);
        }
    }



}
