/*
 * Row holder for the grade currently in effect: it inflates its own layout, binds three text
 * views, and on each bind fills them from a GradeListModel.Item and installs a fresh click
 * handler. A tap reaches the adjust listener only when the item is enabled and not already
 * current, so tapping the active grade does nothing.
 */
package com.valsaro.xdian.grade.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.grade.list.GradeListAdapter;
import com.valsaro.xdian.grade.list.model.GradeListModel;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

/**
 * 选中职级
 */
public class CurItemHolder extends BaseItemHolder<GradeListModel.Item> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sale_amt)
    TextView mTvSaleAmt;
    @BindView(R.id.tv_condition)
    TextView mTvCondition;

    public CurItemHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.grade_recycle_item_gradelist_cur_item,
                parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bind(final GradeListModel.Item item, int position, final GradeListAdapter.OnAdjustListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags must hold, so an enabled item with mIsCurrent true is never passed to
                // onAdjust.
                if (item.mEnable && !item.mIsCurrent) {
                    listener.onAdjust(item);
                }
            }
        });
        mTvTitle.setText(item.mTitle);
        TextViewUtils.setTextOrHide(mTvSaleAmt, item.mSaleAmt);
        mTvCondition.setText(item.mCondition);
    }
}
