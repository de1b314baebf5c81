/*
 * Single-choice variant of the staff picker, used to change a superior. It reuses the parent's
 * view setup and load flow but sets the parent type, retitles the page and reads results from the
 * parent-alternative list. On a row tap it keeps only the tapped staff selected and redraws the
 * list.
 */
package com.valsaro.xdian.team.select;

import android.os.Bundle;
import android.view.View;

import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.select.adapter.SelectStaffAdapter;
import com.valsaro.xdian.team.select.manager.StaffSelectManager;
import com.valsaro.xdian.team.select.model.SelectStaffModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

@PageTrack(name = "修改上级", enabled = true)
public class TeamSelectSuperStaffFragment extends TeamSelectStaffFragment {

    /**
     * Separate from the parent's private field of the same name; both are filled in onCreate.
     */
    @TrackField(key = "shop_code")
    private String shopCode;

    public static TeamSelectSuperStaffFragment newSuperInstance() {
        return new TeamSelectSuperStaffFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopCode = BxAccount.getCurrentShop().shop_code;
    }

    @Override
    protected void configureSource() {
        manager.setType(StaffSelectManager.TYPE_PARENT);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTeamTitleText.setText("修改上级");
    }

    @Override
    protected SelectStaffAdapter createAdapter() {
        return new SelectStaffAdapter(getContext(), this);
    }

    protected class SuperStaffListener implements TeamDataCallback<SelectStaffModel> {

        @Override
        public void onDataLoaded(SelectStaffModel data, int mode) {
            // Unlike the subordinate listener, this one leaves the confirm label unchanged.
            if (mode == StaffSelectManager.MODE_REFRESH)
                adapter.clearData();
            if (data.mParentAltLists == null || data.mParentAltLists.isEmpty()) {
                endEmptyPage(mode);
            } else {
                mTeamSelectStaffBottom.setVisibility(View.VISIBLE);
                adapter.addData(data.mParentAltLists);
                if (mode == StaffSelectManager.MODE_REFRESH || mode == StaffSelectManager.MODE_INIT) {
                    mPullToRefreshRv.onRefreshComplete();
                } else if (mode == StaffSelectManager.MODE_LOAD_MORE) {
                    adapter.onLoadSuccess();
                }
            }
        }

        @Override
        public void onEmptyChanged(int status, boolean needReset) {
        }

    }

    @Override
    protected TeamDataCallback createCallback() {
        return new SuperStaffListener();
    }

    @Override
    protected void resetListState() {
        mTeamSelectStaffBottom.setVisibility(View.GONE);
        adapter.removeFooter();
        mPullToRefreshRv.onRefreshComplete();
    }

    @Override
    public void onEvent(Object... args) {
        String selectUid = (String) args[1];
        // args[2] must be the row position as an Integer; args[0] is not read here.
        int position = (int) args[2];

        manager.selectSingleParent(position);
        manager.selectOnly(selectUid);
        // Every row is rebound so that the previous choice is redrawn as well.
        adapter.notifyDataSetChanged();
    }
}
