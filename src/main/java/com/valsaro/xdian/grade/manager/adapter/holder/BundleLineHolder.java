/*
 * Draws a plain colored band whose color and height come from its model.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.grade.R2;
import com.valsaro.xdian.grade.manager.model.BundleLineModel;
import com.valsaro.xdian.xsdk.util.ColorUtils;

public class BundleLineHolder extends BaseItemHolder<BundleLineModel>{
    @BindView(R2.id.view_bundle_line)
    View mViewBundleLine;

    public BundleLineHolder(Context context,ViewGroup parent){
        super(context,(LayoutInflater.from(context).inflate(R.layout.grade_module_item_bundle_line,parent,false)));
        ButterKnife.bind(this,itemView);
    }
    @Override
    public void bind(BundleLineModel model, int position) {
        // #F2f4f6 is passed as the fallback color for mBgColor.
        mViewBundleLine.setBackgroundColor(ColorUtils.parseColorOrFallback(model.mBgColor,"#F2f4f6"));
        // Fresh layout params on every bind give the band full width and a height of
        // dp2px(mHeight), so a recycled holder takes the new model's height instead of keeping the
        // last one. mHeight is cast to float before the conversion.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px((float) model.mHeight));
        mViewBundleLine.setLayoutParams(layoutParams);
    }
}
