/*
 * Routed screen at bx/team/staff_sales that shows staff details by hosting StaffDetailFragment in
 * the content frame, with the base toolbar helper turned off.
 */
package com.valsaro.xdian.team.stuff;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

@Router(bundleName = "Team", value = "bx/team/staff_sales")
public class StaffDetailActivity extends XBaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.team_staff_detail_activity);

        // After a recreation the restored fragment is found and reused, so a new one is added only
        // on first creation.
        StaffDetailFragment fragment = (StaffDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {
            fragment = StaffDetailFragment.newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, fragment);
            // Allowing state loss lets the commit run even after state was saved, at the cost of
            // possibly losing this transaction.
            transaction.commitAllowingStateLoss();
        }
    }
}
