/*
 * Carries an auth result code and the response bundle to EventBus subscribers.
 */
package com.minebex.common.share.event;

import android.os.Bundle;

public class AuthEvent {

	public int code;
	public Bundle data;

	public AuthEvent(int code, Bundle data) {
		this.code = code;
		this.data = data;
	}
}
