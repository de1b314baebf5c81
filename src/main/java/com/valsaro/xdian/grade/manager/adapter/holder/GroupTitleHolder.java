/*
 * Shows a group title row. bind writes the model's mTitle into one text view, sets no color and
 * handles no taps, so the text keeps whatever color the layout gives it.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.grade.R2;
import com.valsaro.xdian.grade.manager.model.GroupTitleModel;

public class GroupTitleHolder extends BaseItemHolder<GroupTitleModel> {
    @BindView(R2.id.tv_title)
    TextView mTvTitle;

    public GroupTitleHolder(Context context, ViewGroup parent){
        super(context,(LayoutInflater.from(context).inflate(R.layout.grade_module_item_group_title,parent,false)));
        ButterKnife.bind(this,itemView);
    }
    @Override
    public void bind(GroupTitleModel model, int position) {
        mTvTitle.setText(model.mTitle);
    }
}
