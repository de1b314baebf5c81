/*
 * Carries the code and message given to a hybrid action's callback. Two factories build the failed
 * (1) and invalid-param (2) cases, and toString renders the error as a JSON object.
 */
package com.valsaro.android.hbhybrid;

public class HybridActionError {
	public static final int CODE_FAILED = 1;
	public static final int CODE_INVALID_PARAM = 2;

	public int code;
	public String message;

	public HybridActionError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public static HybridActionError getFailedError() {
		return new HybridActionError(CODE_FAILED, "failed");
	}

	public static HybridActionError getInvalidParamError(String param) {
		return new HybridActionError(CODE_INVALID_PARAM, "invalid param: " + param);
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		// JSONObject.quote escapes the message, and a null message becomes "".
		return "{\"code\":" + code + ",\"message\":" + org.json.JSONObject.quote(message) + "}";
	}
}
