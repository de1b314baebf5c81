/*
 * Shows the placeholder row of the team list when it has no employees. The row takes its height
 * from its EmptyViewModel, fills a tip and an invite button from string resources, and makes the
 * button pass the model's share payload to a TeamContextHelper. create inflates the cell, and the
 * constructor binds the annotated views once, so bind can run again each time the row is reused.
 */
package com.valsaro.xdian.team.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.helper.TeamContextHelper;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.home.model.EmptyViewModel;
import com.valsaro.xdian.xsdk.share.BxShareInfo;

public class HomeEmptyHolder extends TeamRecyclerHolder<EmptyViewModel> {

    private Context context;
    private TeamContextHelper shareHelper;

    /**
     * Inflating against the parent without attaching gives the view the parent's layout params
     * type, which bind relies on when it casts to RecyclerView.LayoutParams.
     */
    public static HomeEmptyHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_list_empty_cell, parent, false);
        return new HomeEmptyHolder(context, view);
    }

    @BindView(R.id.team_empty_invite)
    TextView mTeamEmptyInvite;
    @BindView(R.id.team_empty_tip)
    TextView mTeamEmptyTip;

    public HomeEmptyHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        shareHelper = new TeamContextHelper(this.context);
    }

    public void bind(final EmptyViewModel model, int position) {
        // The height is written into the params object the view already holds, so the row takes
        // model.mEmptyViewHeight on its next layout.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        ((RecyclerView.LayoutParams) layoutParams).height = model.mEmptyViewHeight;
        mTeamEmptyTip.setText(context.getText(R.string.team_home_empty_employee));
        mTeamEmptyInvite.setText(context.getText(R.string.team_invite_employee));
        // Each bind sets a new listener that captures this model, so a reused holder shares the
        // payload of the row it last showed.
        mTeamEmptyInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BxShareInfo shareModel = new BxShareInfo();
                shareModel.mBxShareModel = model.mBxShareInfo;
                shareHelper.share(shareModel);
            }
        });
        ViewBindHelper.setViewTag(mTeamEmptyInvite,"邀请员工按钮");
        ViewBindHelper.manualBindNezhaData(itemView,model.getNeZha());
    }
}
