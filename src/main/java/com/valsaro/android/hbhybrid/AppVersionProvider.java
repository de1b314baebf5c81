/*
 * Reads the app's own versionName from its package info, giving an empty string when the package
 * lookup fails.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionProvider {
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
