/*
 * Adapts OPPO's PushManager to the Uranus.PushChannel interface through one shared static
 * instance. start saves the application context, checks device support and registers with
 * pushCallback. On success, onRegister stores the returned register ID and hands it to
 * Uranus.deliverClientId under channel number 2; on failure, it calls Uranus.start. stop
 * unregisters, and a successful unregister clears the stored ID. The alias and tag methods forward
 * to PushManager, and their result callbacks, like the status callbacks, only log when
 * DebugFlags.debugEnabled is set.
 */
package com.valsaro.android.uranus.oppo;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.valsaro.android.uranus.DebugFlags;
import com.valsaro.android.uranus.Uranus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OppoPushHelper {

	/**
	 * Single shared channel object, so registerId and appContext are process-wide state shared by
	 * start, stop and the callback.
	 */
	public static final Uranus.PushChannel callback = new Uranus.PushChannel() {

		// Holds the ID from the last successful onRegister; null before that and after a
		// successful unregister.
		private String registerId = null;
		// Set at the top of start; onRegister reads it to deliver the ID or to call Uranus.start,
		// so start must run before any register result arrives.
		private Context appContext;

		// 注册回调
		private PushCallback pushCallback = new PushAdapter() {

			// Code 0 means success: the ID is stored and delivered under channel 2. Any other code
			// is logged and control goes to Uranus.start with the saved application context.
			@Override
			public void onRegister(int code, String s) {
				// 注册
				if (code == 0) {
					registerId = s;
					Uranus.deliverClientId(appContext, 2, registerId);
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "注册成功" + "registerId:" + s);
					}
				} else {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "注册失败" + "code=" + code + ",msg=" + s);
					}
					Uranus.start(appContext);
				}
			}

			// Only code 0 clears registerId; a failed unregister keeps the old ID.
			@Override
			public void onUnRegister(int code) {
				// 反注册
				if (code == 0) {
					registerId = null;
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "注销成功" + "code=" + code);
					}
				} else {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "注销失败" + "code=" + code);
					}
				}
			}

			@Override
			public void onGetAliases(int code, List<SubscribeResult> appTags) {
				// 查询
				if (code == 0) {
					if (DebugFlags.debugEnabled) {
						// appTags is only read on the success path; each SubscribeResult is
						// printed through its toString.
						Log.d("HBUranus", "获取别名成功" + "code=" + code + ",msg=" + Arrays
								.toString(appTags.toArray()));
					}
				} else {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "获取别名失败" + "code=" + code);
					}
				}
			}

			@Override
			public void onSetAliases(int code, List<SubscribeResult> appTags) {
				// 设置
				if (code == 0) {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "设置别名成功" + "code=" + code + ",msg=" + Arrays
								.toString(appTags.toArray()));
					}
				} else {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "设置别名失败" + "code=" + code);
					}
				}
			}

			@Override
			public void onUnsetAliases(int code, List<SubscribeResult> appTags) {
				// 取消
				if (code == 0) {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "取消别名成功" + "code=" + code + ",msg=" + Arrays
								.toString(appTags.toArray()));
					}
				} else {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "取消别名失败" + "code=" + code);
					}
				}
			}

			@Override
			public void onSetTags(int code, List<SubscribeResult> tags) {
				//设置标签
				if (code == 0) {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "设置标签成功" + "code=" + code + ",msg=" + Arrays
								.toString(tags.toArray()));
					}
				} else {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "设置标签失败" + "code=" + code);
					}
				}
			}

			@Override
			public void onUnsetTags(int code, List<SubscribeResult> tags) {
				//取消标签
				if (code == 0) {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "取消标签成功" + "code=" + code + ",msg=" + Arrays
								.toString(tags.toArray()));
					}
				} else {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "取消标签失败" + "code=" + code);
					}
				}
			}

			@Override
			public void onGetTags(int code, List<SubscribeResult> tags) {
				//获取标签
				if (code == 0) {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "获取标签成功" + "code=" + code + ",msg=" + Arrays
								.toString(tags.toArray()));
					}
				} else {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "获取标签失败" + "code=" + code);
					}
				}
			}

			// Counts as normal only when code and status are both 0; any nonzero value in either,
			// for example code 0 with status 1, takes the error branch.
			@Override
			public void onGetPushStatus(int code, int status) {
				//检查推送状态回调
				if (code == 0 && status == 0) {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "Push状态正常" + "code=" + code + ",status=" + status);
					}
				} else {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "Push状态错误" + "code=" + code + ",status=" + status);
					}
				}
			}

			@Override
			public void onGetNotificationStatus(int code, int status) {
				//通知状态回调
				if (code == 0 && status == 0) {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "通知状态正常" + "code=" + code + ",status=" + status);
					}
				} else {
					if (DebugFlags.debugEnabled) {
						Log.d("HBUranus", "通知状态错误" + "code=" + code + ",status=" + status);
					}
				}
			}

			@Override
			public void onSetPushTime(int code, String content){
				//设置push时间回调
				if (DebugFlags.debugEnabled) {
					Log.d("HBUranus", "SetPushTimecode=" + code + ",result:" + content);
				}
			}
		};

		// Registration is asynchronous; its result comes back through pushCallback.onRegister, not
		// as a return value.
		@Override
		public void start(Context context) {
			try {
				appContext = context.getApplicationContext();
	            PushManager.getInstance();

				// Unsupported devices skip OPPO registration and go straight to Uranus.start; this
				// log line is not gated by DebugFlags.
				if (!PushManager.isSupportPush(appContext)) {
					Log.d("HBUranus", "此设备不支持oppo推送，使用个推");
					Uranus.start(appContext);
					return;
				}

				// Passes the caller's context rather than appContext, but the OppoConfig getters
				// ignore it.
				PushManager.getInstance().register(appContext, OppoConfig.getAppKey(context),
						OppoConfig.getAppSecret(context), pushCallback);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during setup or the register call takes the same fallback as an
				// unsupported device.
				Uranus.start(appContext);
			}
		}

		@Override
		public void stop(Context context) {
			try {
				// The result arrives in onUnRegister; thrown errors are caught as Throwable and
				// only logged in debug mode.
				PushManager.getInstance().unRegister();
			} catch (Throwable e) {
				if (DebugFlags.debugEnabled) {
					Log.d("HBUranus", e.getMessage(), e);
				}
			}
		}

		@Override
		public void bindAlias(Context context, String alias) {
			try {
				// setAliases takes a list, so the single alias is wrapped in a one-element list;
				// the outcome arrives in onSetAliases.
				List<String> aliasList = new ArrayList<>();
				aliasList.add(alias);
				PushManager.getInstance().setAliases(aliasList);
			} catch (Throwable e) {
				if (DebugFlags.debugEnabled) {
					Log.d("HBUranus", e.getMessage(), e);
				}
			}
		}

		@Override
		public void unbindAlias(Context context, String alias) {
			try {
				// The result arrives in onUnsetAliases; errors are swallowed and only logged in
				// debug mode.
				PushManager.getInstance().unsetAlias(alias);
			} catch (Throwable e) {
				if (DebugFlags.debugEnabled) {
					Log.d("HBUranus", e.getMessage(), e);
				}


			}
		}

		@Override
		public void setTag(Context context, String tag) {
			try {
				// As in bindAlias, the one tag becomes a one-element list; results come back
				// through onSetTags.
				List<String> tags = new ArrayList<>();
				tags.add(tag);
				PushManager.getInstance().setTags(tags);
			} catch (Throwable e) {
				if (DebugFlags.debugEnabled) {
					Log.d("HBUranus", e.getMessage(), e);
				}
			}
		}
	};
}
