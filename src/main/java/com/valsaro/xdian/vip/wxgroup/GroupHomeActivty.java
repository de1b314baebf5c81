/*
 * Registers a router screen (bundle Vip, path bx/vip/group_home) that hosts GroupHomeFragment.
 * onCreate turns off the toolbar helper and sets the container layout. It then asks a
 * FragmentLauncher to show the fragment by its class name.
 */
package com.valsaro.xdian.vip.wxgroup;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.utils.FragmentLauncher;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

@Router(bundleName = "Vip", value = "bx/vip/group_home")
public class GroupHomeActivty extends XBaseSimpleActivity {
    private FragmentLauncher fragmentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.vip_activity_group_home);
        fragmentHelper = new FragmentLauncher(this);
        fragmentHelper.showFragment(GroupHomeFragment.class.getName(), null, false);
    }
}
