/*
 * Packs a filter type and value into a new FormsFilter together with a content string.
 * SwitchHolder posts it when its switch is toggled.
 */
package com.valsaro.xdian.ruleadd.forms.event;

import com.valsaro.xdian.ruleadd.forms.model.FormsFilter;

public class FilterEvent {

    public FormsFilter filter;

    public String content;

    public FilterEvent(String filterType, String filterValue, String content) {
        this.filter = new FormsFilter();
        filter.mFilterType = filterType;
        filter.mFilterValue = filterValue;
        this.content = content;
    }
}
