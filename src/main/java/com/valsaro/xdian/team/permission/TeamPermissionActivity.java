/*
 * Hosts the permission-management screen by placing a single TeamPermissionFragment into
 * R.id.content_frame of its layout, adding it only when none is already there.
 */
package com.valsaro.xdian.team.permission;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

@Router(bundleName = "Team", value = {"bx/team/staff_permission"})
public class TeamPermissionActivity extends XBaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.team_permission_activity);

        // After recreation the fragment manager restores the earlier fragment into content_frame,
        // so it is looked up first; adding it every time would stack a second copy.
        TeamPermissionFragment fragment = (TeamPermissionFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {
            // Create the fragment
            fragment = TeamPermissionFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, fragment);
            // Commits even if the activity state was already saved, so this add may be lost
            // instead of throwing.
            transaction.commitAllowingStateLoss();
        }
    }
}
