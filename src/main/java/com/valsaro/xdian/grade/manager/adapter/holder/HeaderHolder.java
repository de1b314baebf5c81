/*
 * Shows a header row with a title and a description, with the description held in an
 * ExpansionTextLayout rather than a plain TextView. The row has no click handling.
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
import com.valsaro.xdian.grade.manager.model.HeaderItemModel;
import com.valsaro.xdian.xsdk.util.ColorUtils;
import com.valsaro.xdian.xsdk.view.ExpansionTextLayout;

public class HeaderHolder extends BaseItemHolder<HeaderItemModel> {
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_content)
    ExpansionTextLayout mTvContent;
    public HeaderHolder(Context context, ViewGroup parent){
        super(context,(LayoutInflater.from(context).inflate(R.layout.grade_module_item_head,parent,false)));
        ButterKnife.bind(this, itemView);
    }
    @Override
    public void bind(HeaderItemModel model, int position) {
        // Title and description each get their own fallback color, #333333 and #B8B8B8, passed
        // alongside mTitleColor and mDesColor.
        mTvTitle.setText(model.mTitle);
        mTvTitle.setTextColor(ColorUtils.parseColorOrFallback(model.mTitleColor,"#333333"));
        mTvContent.setText(model.mDes);
        mTvContent.setTextColor(ColorUtils.parseColorOrFallback(model.mDesColor,"#B8B8B8"));
    }
}
