/*
 * Returns the member home fragment's class as this action's result, not an instance.
 */
package com.valsaro.xdian.member.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.xdian.member.home.MemberHomeFragment;

public class MineFragemntAction extends AbstractAction<Void>{

    @Override
    public Object action() {
        return MemberHomeFragment.class;
    }
}
