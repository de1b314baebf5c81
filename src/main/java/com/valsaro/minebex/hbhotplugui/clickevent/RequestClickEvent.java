/*
 * Request action built by the factory for both GET and POST types.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class RequestClickEvent extends ClickEvent {

	/**
	 * Set by the factory from the JSON type; isValid does not look at it and checks only for a
	 * non-empty "method" parameter.
	 */
	public static final int REQUEST_METHOD_GET = 0;
	public static final int REQUEST_METHOD_POST = 1;

	public int requestMethod;

	public RequestClickEvent(JsonObject json, int requestMethod) {
		super(json);
		this.requestMethod = requestMethod;
	}

	@Override
	public boolean isValid() {
		return !TextUtils.isEmpty(getParameter("method"));
	}

}
