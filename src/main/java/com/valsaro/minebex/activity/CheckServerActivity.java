/*
 * Hosts CheckServerFragment, switched in once at creation, and makes the back key close every
 * activity tracked by ActivityRegistry instead of only this one.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.fragment.CheckServerFragment;
import com.valsaro.minebex.utils.ActivityRegistry;
import com.valsaro.minebex.utils.FragmentLauncher;

public class CheckServerActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_server);
        FragmentLauncher launcher = new FragmentLauncher(this);
        launcher.switchFragment(CheckServerFragment.class.getName(), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the default finish of this activity does not
        // also run after finishAll.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityRegistry.finishAll();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
