/*
 * Row holder for a selectable grade: it inflates its layout, binds the title and condition views,
 * and on each bind sets their text, colours the title by whether the item is enabled, and installs
 * a click handler. Unlike the current-grade row, it forwards any enabled item to the adjust
 * listener, including one marked current.
 */
package com.valsaro.xdian.grade.list.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppContext;
import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.grade.list.GradeListAdapter;
import com.valsaro.xdian.grade.list.model.GradeListModel;

/**
 * 列表Item(可选)
 */
public class ItemHolder extends BaseItemHolder<GradeListModel.Item> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_condition)
    TextView mTvCondition;

    public ItemHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.grade_recycle_item_gradelist_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bind(final GradeListModel.Item item, int position, final GradeListAdapter.OnAdjustListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.mEnable) {
                    listener.onAdjust(item);
                }
            }
        });

        // Both branches set a colour, so a recycled row never keeps the colour of an item it
        // showed before: black when enabled, gray otherwise.
        if (item.mEnable) {
            mTvTitle.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.xsdk_main_black));
        } else {
            mTvTitle.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.xsdk_main_gray));
        }

        mTvTitle.setText(item.mTitle);
        mTvCondition.setText(item.mCondition);
    }
}
