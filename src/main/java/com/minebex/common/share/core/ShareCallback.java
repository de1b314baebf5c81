/*
 * Listener for a share's lifecycle: start, success with a channel name, error, cancel and finish.
 */
package com.minebex.common.share.core;

public interface ShareCallback {
	void onStart();
	void onSuccess(String channel);
	void onError(Throwable e);
	void onCancel();
	void onFinish();
}
