/*
 * Carries the tapped add-row model and a string key to EventBus subscribers.
 */
package com.valsaro.xdian.ruleadd.forms.event;

import com.valsaro.xdian.ruleadd.forms.model.FormsAddModel;

public class AddItemEvent {

    public FormsAddModel model;

    public String key;

    public AddItemEvent(FormsAddModel model, String key) {
        this.model = model;
        this.key = key;
    }
}
