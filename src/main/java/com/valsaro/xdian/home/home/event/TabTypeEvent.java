/*
 * Carries a tab's type string over EventBus when the pager keeps its tabs.
 */
package com.valsaro.xdian.home.home.event;

public class TabTypeEvent {
    public String tabType;

    public TabTypeEvent(String tabType) {
        this.tabType = tabType;
    }
}
