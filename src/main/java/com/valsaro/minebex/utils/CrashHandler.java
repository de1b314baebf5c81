/*
 * Replaces the process-wide uncaught exception handler with a singleton. On a crash it notifies
 * FusingManager, reports the exception to Bugly and the event log with the current activity's
 * launch parameters attached, then hands the exception to the handler that was installed before
 * it. install must run once, early; it keeps the previous handler so the normal crash behaviour
 * still follows.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Intent;

import com.minebex.log.EventLogger;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.fusing.FusingManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	/**
	 * The handler that was current when install ran; if none was set it is null, and the crash is
	 * not passed on.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler(){}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void install() {
		// 持有默认的异常处理 HANDLER
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置这个类为默认的异常处理
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当 UncaughtException 发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		DebugLog.logError("ReleaseCrashHandler", "crashed");

		// Runs before any reporting, so it happens even when no activity is current.
		FusingManager.handleCrash(AppContext.getContext());

		try {
			// Reporting to Bugly and the event log happens only when an activity is current.
			Activity activity = AppContext.getCurrentActivity();
			if (activity != null) {
				// The wrapped throwable replaces ex, so Bugly, the event log and the previous
				// handler all receive the version carrying the intent parameters.
				ex = appendIntentParams(activity, ex);
				CrashReport.postCatchedException(ex);
				String msg = getStackTraceText(ex);
				EventLogger.tag("CrashInfo").log(msg);
			}
		} catch (Exception e) {
			DebugLog.logThrowable("RleaseCrashHandler.uncaughtException error", e);
		}

		// 再交给之前的默认异常处理
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private String getStackTraceText(Throwable ex) {
		StringBuilder in = new StringBuilder();

		int causeNum = 0;
		// Covers at most three throwables: the exception and two levels of cause. Each one adds a
		// section "app crash Cause by Name|message|frame|frame|...||", so a fourth nested cause
		// never appears.
		while (ex != null && causeNum < 3) {
			in.append("app crash Cause by ").append(ex.getClass().getSimpleName()).append("|").append(ex.getLocalizedMessage()).append("|");
			for (int i = 0; i < ex.getStackTrace().length; i++) {
				in.append(ex.getStackTrace()[i].toString()).append("|");
			}
			in.append("|");
			ex = ex.getCause();
			causeNum++;
		}
		return in.toString();
	}

	/**
	 * 将跳转参数也封装进throwable里面
	 */
	private Throwable appendIntentParams(Activity activity, Throwable ex) {
		if (activity != null) {
			try {
				Intent intent = activity.getIntent();
				if (intent != null) {
					Map<String, String> paramsMap = IntentParamsUtils.getParams(intent);
					// The copy keeps the original message, cause and stack frames but is a plain
					// Throwable, so getStackTraceText names its class "Throwable". The new message
					// is the old one followed by the map's toString, and it starts with "null"
					// when the old message is null.
					Throwable newTrowable = new Throwable(ex.getMessage() + paramsMap.toString(), ex.getCause());
					newTrowable.setStackTrace(ex.getStackTrace());
					ex = newTrowable;
				}
			} catch (Exception te) {
				DebugLog.logThrowable("CrashHandler.addIntentParamsInThrowable error", te);
			}
		}
		return ex;
	}

}
