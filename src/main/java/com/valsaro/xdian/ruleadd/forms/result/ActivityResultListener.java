/*
 * Callback that receives an activity result, with the same parameters as
 * Activity.onActivityResult.
 */
package com.valsaro.xdian.ruleadd.forms.result;

import android.content.Intent;

public interface ActivityResultListener {

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
