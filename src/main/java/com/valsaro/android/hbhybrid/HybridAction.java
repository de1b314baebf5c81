package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A JS bridge action, loaded by name as {@code HybridAction<Target>}. An action implements one of the
 * three {@code doAction} forms; a call through any other form is handed on to that one.
 */
public interface HybridAction {
	/**
	 * Each default forwards to HybridActions.dispatch, which finds the form the action overrides;
	 * an action that overrides none gets a failed error instead of endless recursion.
	 */
	default void doAction(JSONObject params, WebView webView, Context context, ActionCallback callback) {
		HybridActions.dispatch(this, params, webView, context, callback);
	}

	default void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
		HybridActions.dispatch(this, params, webView, context, callback);
	}

	default void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
		HybridActions.dispatch(this, params, webView, context, callback);
	}
}
