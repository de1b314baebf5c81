/*
 * Section header holder that inflates the title layout and, on each bind, copies a
 * GradeTitleModel's title and condition into its two text views.
 */
package com.valsaro.xdian.grade.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.grade.list.GradeListAdapter;
import com.valsaro.xdian.grade.list.model.GradeTitleModel;

/**
 * 标题
 */
public class TitleHolder extends BaseItemHolder<GradeTitleModel> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_condition)
    TextView mTvCondition;

    public TitleHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.grade_recycle_item_gradelist_title, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Header rows only show text. No click handler is installed, so tapping one never reaches the
     * adjust listener.
     */
    public void bind(GradeTitleModel item, int position, GradeListAdapter.OnAdjustListener listener) {
        mTvTitle.setText(item.mTitle);
        mTvCondition.setText(item.mCondition);
    }
}
