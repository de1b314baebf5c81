/*
 * Hosts the staff picker for two routes. On first creation the type extra picks the fragment:
 * StaffSelectManager.TYPE_SUB gives the subordinate picker, and any other value, including none,
 * gives the superior picker.
 */
package com.valsaro.xdian.team.select;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.select.manager.StaffSelectManager;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

@Router(bundleName = "Team", value = {"bx/team/staff_select", "bx/team/staff_edit_parent"})
public class TeamSelectStaffActivity extends XBaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.team_staff_detail_activity);

        // A fragment already in content_frame, as after recreation, is reused so a second one is
        // not added on top.
        TeamSelectStaffFragment fragment = (TeamSelectStaffFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {
            String source = getIntent().getStringExtra("type");
            //选择下级选择中
            if (StaffSelectManager.TYPE_SUB.equals(source))
                fragment = TeamSelectStaffFragment.newInstance();
            //修改上级
            else
                fragment = TeamSelectSuperStaffFragment.newSuperInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, fragment);
            // commitAllowingStateLoss does not throw if state was already saved; in that case the
            // add is not part of the saved state.
            transaction.commitAllowingStateLoss();
        }
    }
}
