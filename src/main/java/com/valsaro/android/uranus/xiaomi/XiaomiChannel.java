/*
 * Adapts the Xiaomi push client to Uranus.PushChannel. start registers with the id and key from
 * MiPushConfig, stop unregisters, and the alias calls bind or unbind through the SDK, while setTag
 * does nothing. Each SDK call is wrapped so any Throwable is swallowed and logged only in debug
 * mode.
 */
package com.valsaro.android.uranus.xiaomi;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.valsaro.android.uranus.DebugFlags;
import com.valsaro.android.uranus.Uranus;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 小米push渠道
 *
 */
public class XiaomiChannel {

	public static final Uranus.PushChannel callback = new Uranus.PushChannel() {
		@Override
		public void start(Context context) {
			// Registration runs only in the app's main process, so any other process of the app
			// skips it.
			if (isMainProcess(context)) {
				try {
					MiPushClient.registerPush(context,
							MiPushConfig.getAppId(context), MiPushConfig.getAppKey(context));
				} catch (Throwable e) {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", e.getMessage(), e);
					}
				}
			}
		}

		@Override
		public void stop(Context context) {
			try {
				MiPushClient.unregisterPush(context);
			} catch (Throwable e) {
				if (DebugFlags.debugEnabled) {
					Log.d("HBUranus", e.getMessage(), e);
				}
			}
		}

		@Override
		public void setTag(Context context, String tag) {

		}

		@Override
		public void bindAlias(Context context, String alias) {
			try {
				MiPushClient.setAlias(context, alias, null);
			} catch (Throwable e) {
				if (DebugFlags.debugEnabled) {
					Log.d("HBUranus", e.getMessage(), e);
				}
			}
		}

		@Override
		public void unbindAlias(Context context, String alias) {
			try {
				MiPushClient.unsetAlias(context, alias, null);
			} catch (Throwable e) {
				if (DebugFlags.debugEnabled) {
					Log.d("HBUranus", e.getMessage(), e);
				}
			}
		}
	};

	/**
	 * Treats the current process as main when its pid appears in the running list with a process
	 * name equal to the package name. An unavailable or empty list also counts as main, so start
	 * still registers.
	 */
	private static boolean isMainProcess(Context context) {

		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		if (processInfos == null || processInfos.isEmpty()) {
			return true;
		}

		String packageName = context.getPackageName();
		int myPid = android.os.Process.myPid();

		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// For package com.example.app, a process named com.example.app:push fails the name
			// check, and the method ends up returning false.
			if (info.pid == myPid && packageName.equals(info.processName)) {
				return true;
			}
		}

		return false;
	}
}
