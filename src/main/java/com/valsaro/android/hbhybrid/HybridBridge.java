/*
 * Lets a web page in a WebView run native actions. The page calls sendMessage with a JSON message
 * holding an id, a target and optional data. The target is turned into a class name under each
 * registered package prefix, and a new instance of that class runs on the WebView's thread. The
 * action's result comes back to the page as a call to WebViewJavascriptBridge.actionDidFinish with
 * the same id. The prefix set is static, so every bridge shares every registered package. The
 * WebView and Context are held weakly, so the bridge does not keep them alive.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridBridge {
	/**
	 * Held weakly; each use re-reads it and gives up when it has been cleared.
	 */
	private WeakReference<Context> contextRef;
	private WeakReference<WebView> webViewRef;
	/**
	 * Shared by all instances and only ever grows. Every constructor call adds its two prefixes
	 * again, which the set collapses to one entry each.
	 */
	private static Set<String> actionPrefixes = new HashSet<>();

	public static class HybridException extends Exception {
		public HybridException(String msg) {
			super(msg);
		}
	}

	public HybridBridge(WebView webView, Context context) {
		this.contextRef = new WeakReference<>(context);
		this.webViewRef = new WeakReference<>(webView);
		registerPackage(context.getPackageName() + ".hybrid");
		registerPackage("com.valsaro.minebex.hybrid");
	}

	public static void registerPackage(String packageName) {
		// For example, "com.example.hybrid" becomes the prefix "com.example.hybrid.HybridAction".
		actionPrefixes.add(packageName + ".HybridAction");
	}

	/** Looks up the action class for a target name under each registered prefix. */
	public static Class findActionClass(String target) {
		for (String prefix : actionPrefixes) {
			try {
				// Only the target's first letter is capitalised: target "share" under prefix
				// "com.example.hybrid.HybridAction" loads "com.example.hybrid.HybridActionShare".
				// HashSet order is unspecified, so if two prefixes both match, which class is
				// returned is not fixed.
				Class clazz = Class.forName(prefix + target.substring(0, 1).toUpperCase() + target.substring(1));
				return clazz;
			} catch (ClassNotFoundException ignore) {
			}
		}

		return null;
	}

	@JavascriptInterface
	public void sendMessage(String message) {
		try {
			final WebView webView = webViewRef.get();
			if (webView == null) {
				Log.d("Hybrid", "webview is recycled....");
				return;
			}
			Log.d("Hybrid", message);
			JSONObject msg = new JSONObject(message);
			final int id = msg.getInt("id");
			String target = msg.getString("target");
			// A missing or non-object "data" becomes an empty object. The message id is then
			// copied into it, so the action can see it under "web_global_message_id".
			JSONObject data = (msg.optJSONObject("data") != null ? msg.optJSONObject("data") : new JSONObject());
			data.put("web_global_message_id", id);
			Log.d("Hybrid", "target: " + target + ", data: " + data.toString());
			Class clazz = findActionClass(target);
			final HybridAction action = (HybridAction) clazz.newInstance();
			final JSONObject finalData = data;
			// Methods marked @JavascriptInterface are called on a background thread, so the action
			// is posted to the WebView's UI thread. The weak references are read again there
			// because either may have been cleared in between.
			webView.post(new Runnable() {
				@Override
				public void run() {
					final WebView wv = webViewRef.get();
					Context context = contextRef.get();
					if (wv == null || context == null) {
						return;
					}
					action.doAction(finalData, wv, context, new ActionCallback() {
						@Override
						public void actionDidFinish(HybridActionError error, Object data) {
							String js;
							if (error != null) {
								JSONObject err = new JSONObject();
								try {
									err.put("code", error.code);
									err.put("message", error.message);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The error object is printed as a JSON literal, so the page
								// receives (id, {"code":…,"message":…}).
								js = "javascript:WebViewJavascriptBridge.actionDidFinish" +
										String.format("(%s, %s)", id, err);
							} else {
								// String results are escaped and put in single quotes. For
								// example, it's plus a newline becomes 'it\'s\n', and
								// U+2028/U+2029 are escaped because they would end a JavaScript
								// string literal.
								if (data instanceof String) {
									js = "javascript:WebViewJavascriptBridge.actionDidFinish" +
											String.format("(%s, null, '%s')", id, ((String) data).replace("\\", "\\\\")
													.replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
													.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029"));
								} else {
									// Other results go in through toString(). A JSONObject or
									// number becomes a literal, and null becomes the word null.
									js = "javascript:WebViewJavascriptBridge.actionDidFinish" +
											String.format("(%s, null, %s)", id, data);
								}
							}
							if (wv != null) {
								final String finalJs = js;
								wv.post(new Runnable() {
									@Override
									public void run() {
										try {
											// evaluateJavascript exists from KitKat on; older
											// versions run the javascript: URL through loadUrl.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
												wv.evaluateJavascript(finalJs, null);
											} else {
												wv.loadUrl(finalJs);
											}
										} catch (Throwable e) {
											e.printStackTrace();
										}
									}
								});
							}
						}
					});
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
