/*
 * Receives the presenter's outcomes: loaded rule data, a successful submit, or a failed fetch.
 */
package com.valsaro.xdian.ruleadd.state;

import com.valsaro.xdian.ruleadd.model.RuleAddItemModel;

public interface RuleAddCallback {

    void onLoaded(RuleAddItemModel ruleAddItemModel);

    void onOperationSucceeded();

    void onFailed();
}
