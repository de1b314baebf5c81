/*
 * Full-screen host for the staff review list: it inflates a layout with a content_frame container
 * and places a TeamStaffReviewFragment in it.
 */
package com.valsaro.xdian.team.review;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

@Router(bundleName = "Team", value = "bx/team/staff_review")
public class TeamStaffReviewActivity extends XBaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.team_staff_review_activity);

        TeamStaffReviewFragment fragment = (TeamStaffReviewFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // After recreation the restored fragment is found and reused, so a second copy is not
        // added.
        if (fragment == null) {
            fragment = TeamStaffReviewFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, fragment);
            // Commits even if state was already saved, accepting that this add can be lost.
            transaction.commitAllowingStateLoss();
        }
    }
}
