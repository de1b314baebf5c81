/*
 * Carries the result of a rule home load to RuleManagerActivity; a null homeData means the load
 * failed and makes the activity show its retry prompt.
 */
package com.valsaro.xdian.rulemgr.event;

import com.valsaro.xdian.rulemgr.model.RuleHomeData;

public class RuleDataLoadedEvent {
    public RuleHomeData homeData;

    public RuleDataLoadedEvent(RuleHomeData homeData) {
        this.homeData = homeData;
    }
}
