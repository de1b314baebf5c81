/*
 * Returns the VipHomeFragment class itself, not an instance, as this action's result.
 */
package com.valsaro.xdian.vip.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.xdian.vip.home.VipHomeFragment;

public class VipFragemntAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return VipHomeFragment.class;
    }
}
