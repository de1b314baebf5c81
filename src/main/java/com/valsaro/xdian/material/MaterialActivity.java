/*
 * Hosts the material list screen reached through the router path "bx/material/list". onCreate
 * shows MaterialListFragment through FragmentLauncher, wires the back icon to onBackPressed, and
 * creates a MaterialVideoPresenter that child screens reach through PresenterProvider. A back
 * press first stops a playing video and leaves the screen only when nothing is playing.
 */
package com.valsaro.xdian.material;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.utils.FragmentLauncher;
import com.valsaro.xdian.material.presenter.MaterialVideoPresenter;
import com.valsaro.xdian.pdtdetail.R;

@Router(bundleName = "PdtDetail",
        value = "bx/material/list")
@PageTrack("素材圈")
public class MaterialActivity extends BaseActivity implements MaterialVideoPresenter.PresenterProvider {

    private FragmentLauncher fragmentHelper;
    private MaterialVideoPresenter presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, or requestFeature throws;
        // content transitions exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(null);
        }

        super.onCreate(savedInstanceState);
        useToolBarHelper(false);

        setContentView(R.layout.material_activity_layout);
        fragmentHelper = new FragmentLauncher(this);
        fragmentHelper.showFragment(MaterialListFragment.class.getName(), null, false);

        findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Assigned after the fragment is requested, so getPresenter returns null until this line
        // has run.
        presenter = new MaterialVideoPresenter(this);
    }

    @Override
    public MaterialVideoPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onBackPressed() {
        // Relies on onCreate having set presenter; it is not null-checked.
        if (presenter.isPlaying()) {
            presenter.stop();
        } else {
            super.onBackPressed();
        }
    }
}
