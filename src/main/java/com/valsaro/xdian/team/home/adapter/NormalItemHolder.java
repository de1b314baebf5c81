/*
 * Binds one team member row of the home list from a TeamHomeModel.ListBean: avatar, role image,
 * nickname, description, optional title and right-hand text, and a tap that routes to the bean's
 * target. create inflates the cell for a RecyclerView parent, and the constructor looks up each
 * view once, so bind only sets values.
 */
package com.valsaro.xdian.team.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.home.model.TeamHomeModel;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.TextViewUtils;
import com.valsaro.xdian.xsdk.view.AvatarView;

public class NormalItemHolder extends TeamRecyclerHolder<TeamHomeModel.ListBean> {

    private AvatarView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView rightDescView;
    private TextView titleView;

    private Context context;

    public static NormalItemHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_recycle_item_nor, parent, false);
        return new NormalItemHolder(context, view);
    }

    /**
     * Views are found by id by hand rather than through annotations; an id missing from the layout
     * leaves its field null.
     */
    public NormalItemHolder(Context context, View inflate) {
        super(inflate);
        avatarView = (AvatarView) inflate.findViewById(R.id.avatar_view);
        nameView = (TextView) inflate.findViewById(R.id.tv_name);
        descView = (TextView) inflate.findViewById(R.id.tv_desc);
        rightDescView = (TextView) inflate.findViewById(R.id.tv_right_desc);
        titleView = (TextView) inflate.findViewById(R.id.tv_title);
        this.context = context;
    }

    public void bind(final TeamHomeModel.ListBean model, int position) {
        avatarView.setAvatarImg(model.mAvatar);
        avatarView.setRoleImg(model.mImgTag);
        nameView.setText(model.mNick);
        descView.setText(model.mDesc);
        // The listener is rebuilt on each bind and captures this model and the constructor's
        // context, so a recycled holder routes to the row it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRouter.openTarget(model.mTarget, context);
            }
        });
        // Only the title goes through TextViewUtils.setTextOrHide; the other texts are set
        // directly.
        TextViewUtils.setTextOrHide(titleView, model.mTitle);
        rightDescView.setText(model.mDescRight);
    }
}
