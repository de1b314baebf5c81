/*
 * Shows one member row with an avatar, a title and a description, and opens the member's target
 * through AdRouter when the row is tapped.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.wxgroupdetail.model.MemberItemModel;
import com.valsaro.xdian.xsdk.util.AdRouter;

public class MemberItemHolder extends BaseItemHolder<MemberItemModel> {

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    public MemberItemHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.vip_recycle_item_detail_member_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final MemberItemModel item,int position) {
        // The click listener is replaced on every bind, so a recycled row opens the target of the
        // member it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openTarget(item.mTarget,context);
            }
        });
        ImageLoader.with(context).avatarStyle().load(item.mAvatar).into(mIvAvatar);
        mTvDesc.setText(item.mDesc);
        mTvTitle.setText(item.mTitle);
    }
}
