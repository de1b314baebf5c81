/*
 * Shows the header's invite row, taken from TeamHomeModel.mInvite, with the same fields as a
 * member row in the list: avatar, role image, nickname, description, optional title and right-hand
 * text. Tapping the row routes to the bean's target.
 */
package com.valsaro.xdian.team.home.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.base.TeamItemHolder;
import com.valsaro.xdian.team.home.model.TeamHomeModel;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.TextViewUtils;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;
import com.valsaro.xdian.xsdk.view.AvatarView;

public class NormallItemHead extends TeamItemHolder<TeamHomeModel.ListBean, TeamHomeModel> {

    @BindView(R.id.avatar_view)
    AvatarView mAvatarView;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_right_desc)
    TextView mTvRightDesc;
    @BindView(R.id.tv_title)
    AdvancedTextView mTvTitle;

    public NormallItemHead(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.team_head_nor_items;
    }

    @Override
    public void onBind() {
        mAvatarView.setAvatarImg(data.mAvatar);
        mAvatarView.setRoleImg(data.mImgTag);
        mTvName.setText(data.mNick);
        mTvDesc.setText(data.mDesc);
        // The listener reads the data field when tapped rather than a captured bean, so after a
        // rebind it follows the newest bean.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRouter.openTarget(data.mTarget, context);
            }
        });
        // The title goes through TextViewUtils.setTextOrHide into an AdvancedTextView; the other
        // texts are set directly.
        TextViewUtils.setTextOrHide(mTvTitle, data.mTitle);
        mTvRightDesc.setText(data.mDescRight);
    }

    @Override
    protected void onEmpty() {

    }

    @Override
    public TeamHomeModel.ListBean toItem(TeamHomeModel model) {
        return model.mInvite;
    }
}
