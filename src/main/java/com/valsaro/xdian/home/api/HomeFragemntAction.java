/*
 * An action whose result is the HomeFragment class object itself, not an instance of it.
 */
package com.valsaro.xdian.home.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.xdian.home.home.HomeFragment;

/**
 *@说明:获取首页 fragment.class
 */
public class HomeFragemntAction extends AbstractAction<Void> {



    @Override
    public Object action() {
        return HomeFragment.class;
    }
}
