/*
 * Supplies the Xiaomi push app id and key for the running package. Both getters keep their last
 * choice in static fields. A null context, or a package name that matches neither branch,
 * therefore returns whatever an earlier call stored, starting from the field defaults.
 */
package com.valsaro.android.uranus.xiaomi;

import android.content.Context;
import android.util.Log;

import com.valsaro.android.uranus.DebugFlags;

class MiPushConfig {

	private static String appId = "YOUR_MIPUSH_APP_ID";
	private static String appKey = "YOUR_MIPUSH_APP_KEY";

	/**
	 * The id picked here persists in appId and is logged only when DebugFlags.debugEnabled is set.
	 */
	static String getAppId(Context context) {
		if (context == null) {
			return appId;
		}

		String packageName = context.getPackageName();
		if ("com.valsaro.android".endsWith(packageName)) {
			appId = "YOUR_MIPUSH_APP_ID";
		} else if ("com.beibo.yuerbao".endsWith(packageName)) {
			appId = "YOUR_SECOND_MIPUSH_APP_ID";
		}

		if (DebugFlags.debugEnabled) {
			Log.d("HBUranus", "[XIAOMI] appId: " + appId);
		}
		return appId;
	}

	static String getAppKey(Context context) {
		if (context == null) {
			return appKey;
		}

		String packageName = context.getPackageName();
		if ("com.valsaro.android".equals(packageName)) {
			appKey = "YOUR_MIPUSH_APP_KEY";
		} else if ("com.beibo.yuerbao".equals(packageName)) {
			appKey = "YOUR_SECOND_MIPUSH_APP_KEY";
		}

		if (DebugFlags.debugEnabled) {
			Log.d("HBUranus", "[XIAOMI] appKey: " + appKey);
		}

		return appKey;
	}
}
