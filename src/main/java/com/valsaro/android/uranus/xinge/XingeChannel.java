/*
 * Adapts the Tencent XG push SDK to Uranus.PushChannel. start turns on SDK debug and other-vendor
 * push, sets the Xiaomi credentials the SDK uses for that route, then registers. stop unregisters
 * and setTag sets one tag, while the alias methods do nothing. Any Throwable from these calls is
 * caught and logged only in debug mode.
 */
package com.valsaro.android.uranus.xinge;

import android.content.Context;
import android.util.Log;

import com.valsaro.android.uranus.DebugFlags;
import com.valsaro.android.uranus.Uranus;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

/**
 * 信鸽push渠道
 *
 */
public class XingeChannel {

	public static final Uranus.PushChannel callback = new Uranus.PushChannel() {

		@Override
		public void start(Context context) {
			try {
				// SDK debug output is switched on unconditionally here, independent of DebugFlags.
				XGPushConfig.enableDebug(context, true);
				XGPushConfig.enableOtherPush(context, true);
				XGPushConfig.setHuaweiDebug(true);

				// These Xiaomi credentials are separate literals from the ones MiPushConfig
				// returns.
				XGPushConfig.setMiPushAppId(context, "YOUR_XG_MIPUSH_APP_ID");
				XGPushConfig.setMiPushAppKey(context, "YOUR_XG_MIPUSH_APP_KEY");

				// The callback only logs the result; the token is handed to Uranus by the
				// receiver's onRegisterResult, not here.
				XGPushManager
						.registerPush(context, new XGIOperateCallback() {

							@Override
							public void onSuccess(Object data, int flag) {
								Log.d("HBUranus", "[XINGE 设备token为] " + data);
							}

							@Override
							public void onFail(Object data, int errCode,
											   String msg) {
								if (DebugFlags.debugEnabled) {
									Log.d("HBUranus", "register push fail. token:"
											+ data + ", errCode:" + errCode
											+ ",msg:" + msg);
								}
							}
						});
			} catch (Throwable e) {
				if (DebugFlags.debugEnabled) {
					Log.d("HBUranus", e.getMessage(), e);
				}
			}
		}

		@Override
		public void stop(Context context) {
			try {
				XGPushManager.unregisterPush(context);
			} catch (Throwable e) {
				if (DebugFlags.debugEnabled) {
					Log.i("HBUranus", e.getMessage(), e);
				}
			}
		}

		@Override
		public void bindAlias(Context context, String alias) {

		}

		@Override
		public void unbindAlias(Context context, String alias) {

		}

		@Override
		public void setTag(Context context, String tag) {
			// A failed tag call is swallowed, so the caller gets no sign that the tag was not set.
			try {
				XGPushManager.setTag(context, tag);
			} catch (Throwable e) {
				if (DebugFlags.debugEnabled) {
					Log.d("HBUranus", e.getMessage(), e);
				}
			}
		}
	};
}
