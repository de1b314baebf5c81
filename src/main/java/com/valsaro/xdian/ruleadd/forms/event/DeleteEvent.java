/*
 * Carries one group index, the event's only data.
 */
package com.valsaro.xdian.ruleadd.forms.event;

public class DeleteEvent {

    public int groupIndex;

    public DeleteEvent(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
