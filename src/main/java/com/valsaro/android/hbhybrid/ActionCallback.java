package com.valsaro.android.hbhybrid;

/** Receives the result of a hybrid action: an error, or the data handed back to the page. */
public interface ActionCallback {
	/**
	 * HybridActions sends getFailedError with null data when an action implements no form.
	 */
	void actionDidFinish(HybridActionError error, Object data);
}
