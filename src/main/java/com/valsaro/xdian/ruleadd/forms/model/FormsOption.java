/*
 * Picker option contract that adds a navigation target and a parameters string to PickerItem.
 */
package com.valsaro.xdian.ruleadd.forms.model;

import com.valsaro.xdian.xsdk.view.PickerItem;

public interface FormsOption extends PickerItem {

	String getTarget();

	String getParams();
}
