/*
 * Binds the placeholder row that the adapter shows instead of staff rows. It inflates the
 * empty-cell layout, fills the tip and invite texts from string resources, and makes the invite
 * text open the staff selection route for the model's staff uid. The constructor injects the views
 * through ButterKnife, so the fields are set before bindData runs.
 */
package com.valsaro.xdian.team.stucture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.R2;
import com.valsaro.xdian.team.common.base.TeamRecyclerHolder;
import com.valsaro.xdian.team.select.manager.StaffSelectManager;
import com.valsaro.xdian.team.stucture.model.EmptyModel;
import com.valsaro.xdian.xsdk.util.AdRouter;

public class StuctureEmptyHolder extends TeamRecyclerHolder<EmptyModel> {
    private Context mContext;
    @BindView(R2.id.team_empty_invite)
    TextView mTeamEmptyInvite;
    @BindView(R2.id.team_empty_tip)
    TextView mTeamEmptyTip;

    /**
     * Inflates with attachToRoot false so that the RecyclerView attaches the view itself.
     */
    public static StuctureEmptyHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.team_list_empty_cell, parent, false);
        StuctureEmptyHolder myHolder = new StuctureEmptyHolder(context, view);
        return myHolder;
    }

    public StuctureEmptyHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        // Fills the @BindView fields; they stay null until this call.
        ButterKnife.bind(this, itemView);
    }

    public void bindData(final EmptyModel model, int position) {
        // The texts and the click listener are set again on every bind because holders are reused.
        mTeamEmptyTip.setText(mContext.getText(R.string.team_empty_employee));
        mTeamEmptyInvite.setText(mContext.getText(R.string.team_stucture_add_employee));
        mTeamEmptyInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRouter.openRoute(HBRouter.URL_SCHEME + "://bx/team/staff_select?type=" + StaffSelectManager.TYPE_SUB + "&staff_uid=" + model.mStaffUid, mContext);
            }
        });
    }
}
