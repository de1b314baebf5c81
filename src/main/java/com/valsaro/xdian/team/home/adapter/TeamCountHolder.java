/*
 * Shows the team member count as a list row; the constructor inflates the layout for the given
 * parent and binds the count TextView before any bind call.
 */
package com.valsaro.xdian.team.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.home.model.TeamCountModel;

public class TeamCountHolder extends TeamRecyclerHolder<TeamCountModel> {
    @BindView(R.id.tv_count)
    TextView mTvTitle;

    public TeamCountHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.team_recycle_item_team_count, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bind(TeamCountModel model, int position) {
        // The count is wrapped in parentheses with a unit character, so a count of 5 shows "(5人)".
        mTvTitle.setText("(" + model.mCount + "人" + ")");
    }
}
