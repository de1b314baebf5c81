/*
 * Binds one RuleTeamGradeItemData to a list row: the constructor looks up the four views once, and
 * checkAccepts fills them on each bind.
 */
package com.valsaro.xdian.rulecheck.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.rulecheck.model.RuleTeamGradeItemData;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

/**
 * 团队绩效ViewHolder
 *
 */
public class RuleTeamGradeViewHolder extends BindableViewHolder<RuleTeamGradeItemData> {

    private ImageView avatarView;

    private TextView nickView;

    private TextView gradeLevelView;

    private TextView descView;

    public RuleTeamGradeViewHolder(View itemView) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        nickView = (TextView) itemView.findViewById(R.id.nick);
        gradeLevelView = (TextView) itemView.findViewById(R.id.grade_level);
        descView = (TextView) itemView.findViewById(R.id.desc);
    }

    @Override
    protected boolean checkAccepts(RuleTeamGradeItemData data) {
        // Null data returns false and leaves the views with whatever the previous bind set; any
        // non-null item is accepted even when its fields are null.
        boolean sucess = false;
        if (data != null) {
            sucess = true;
            // With no avatar URL no load is started and the view's image is cleared.
            if (!TextUtils.isEmpty(data.mAvatar)) {
                ImageLoader.with(itemView.getContext()).load(data.mAvatar).into(avatarView);
            } else {
                avatarView.setImageDrawable(null);
            }
            nickView.setText(data.mNick);
            // The tag goes through TextViewUtils.setTextOrHide rather than setText, unlike the
            // nick and description.
            TextViewUtils.setTextOrHide(gradeLevelView, data.mTag);
            descView.setText(data.mDesc);
        }
        return sucess;
    }
}
