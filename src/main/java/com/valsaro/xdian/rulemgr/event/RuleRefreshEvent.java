/*
 * Requests a reload of one tab's rules, identified by the type string "usable" or "disabled" that
 * the activity posts.
 */
package com.valsaro.xdian.rulemgr.event;

public class RuleRefreshEvent {
    public String tabType;

    public RuleRefreshEvent(String type) {
        tabType = type;
    }
}
