/*
 * Links the three doAction overloads of HybridAction. Whichever overload a caller uses, dispatch
 * finds by reflection the overload the action's class really overrides and calls it. When the
 * callback's type doesn't fit that overload, dispatch wraps it. The interface's default methods
 * all call dispatch, which is why their own declarations are skipped.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/** Finds the doAction form an action implements and calls it with the callback adapted to it. */
final class HybridActions {
	/**
	 * Tried in this order, so an action overriding several forms is called through the earliest
	 * one.
	 */
	private static final Class[] FORMS = {ActionCallback.class, HybridActionCallback.class, HybridCallback.class};

	private HybridActions() {
	}

	static void dispatch(HybridAction action, JSONObject params, WebView webView, Context context,
						 final ActionCallback callback) {
		for (Class form : FORMS) {
			Method method;
			try {
				method = action.getClass().getMethod("doAction", JSONObject.class, WebView.class, Context.class, form);
			} catch (NoSuchMethodException e) {
				continue;
			}
			// getMethod also returns the interface default; invoking it would re-enter dispatch
			// and recurse without end.
			if (method.getDeclaringClass() == HybridAction.class) {
				continue;
			}
			try {
				method.setAccessible(true);
				method.invoke(action, params, webView, context, adapt(callback, form, context));
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				// Unwraps the action's exception so callers see the original RuntimeException
				// instead of the reflective wrapper.
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			return;
		}
		// No form is overridden, so the caller is told the action failed.
		if (callback != null) {
			callback.actionDidFinish(HybridActionError.getFailedError(), null);
		}
	}

	private static Object adapt(final ActionCallback callback, Class form, final Context context) {
		// A callback that already fits the form passes through unchanged. Otherwise a
		// HybridCallback forwards results, adds listeners only on a ListenerRegistrar context and
		// removes them only on a ListenerHost.
		if (callback == null || form.isInstance(callback)) {
			return callback;
		}
		return new HybridCallback() {
			@Override
			public void actionDidFinish(HybridActionError error, Object data) {
				callback.actionDidFinish(error, data);
			}

			@Override
			public void addListener(ActivityCallbacks listener) {
				if (context instanceof ListenerRegistrar) {
					((ListenerRegistrar) context).addListener(listener);
				}
			}

			@Override
			public void removeListener(ActivityCallbacks listener) {
				if (context instanceof ListenerHost) {
					((ListenerHost) context).removeListener(listener);
				}
			}
		};
	}
}
