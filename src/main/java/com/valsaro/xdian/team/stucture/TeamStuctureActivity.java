/*
 * Hosts the team structure screen, opened through the bx/team/stucture route, with the toolbar
 * helper off and a TeamStuctureFragment placed in content_frame.
 */
package com.valsaro.xdian.team.stucture;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

/**
 * Team组织架构界面
 */
@Router(bundleName = "Team", value = {"bx/team/stucture"})
public class TeamStuctureActivity extends XBaseSimpleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.team_stucture_activity);
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only when none is found.
        TeamStuctureFragment fragment = (TeamStuctureFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {
            fragment = TeamStuctureFragment.newInstance();
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.add(R.id.content_frame, fragment);
            tx.commitAllowingStateLoss();
        }
    }
}
