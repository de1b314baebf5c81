/*
 * Action whose result is the TeamHomeFragment class object, not an instance, for the caller to
 * create.
 */
package com.valsaro.xdian.team.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.xdian.team.home.TeamHomeFragment;

/**
 * 创建团队fragment
 */
public class TeamFragemntAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        return TeamHomeFragment.class;
    }
}
