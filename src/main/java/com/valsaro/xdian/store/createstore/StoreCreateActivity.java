/*
 * Hosts the store creation flow as two fragment steps in one screen, opened by the route
 * bx/store/create. onCreate shows step 0, the creation form. After a successful create, the form
 * calls showStep(1), and the success fragment calls backToHome to leave the flow.
 */
package com.valsaro.xdian.store.createstore;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.utils.FragmentLauncher;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.util.AdRouter;

@Router(bundleName = "Store", value = {"bx/store/create"})
@PageTrack(value = "创建店铺")
public class StoreCreateActivity extends XBaseSimpleActivity {

    private FragmentLauncher fragmentSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_create_main);
        ButterKnife.bind(this);

        fragmentSwitcher = new FragmentLauncher(this);
        // savedInstanceState is not consulted, so step 0 is shown even when the activity is
        // re-created.
        showStep(0, null);
    }

    // Steps other than 0 and 1 do nothing. A null args is replaced by an empty Bundle before being
    // handed to the fragment.
    public void showStep(int step, Bundle args) {
        if (args == null) {
            args = new Bundle();
        }
        if (step == 0) {
            fragmentSwitcher.showFragment(StoreCreateFragment.class.getName(), args, false);
            setCenterTitle("创建店铺");
        } else if (step == 1) {
            fragmentSwitcher.showFragment(StoreCreateSuccess.class.getName(), args, false);
            setCenterTitle("创建成功");
        }
    }

    public void backToHome() {
        // Opens the home route, then finishes so that pressing back does not return to the
        // creation flow.
        AdRouter.openRoute(HBRouter.URL_SCHEME + "://bx/home", this);
        finish();
    }

}
