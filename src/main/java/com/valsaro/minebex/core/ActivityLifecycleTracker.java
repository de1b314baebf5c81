/*
 * Tracks the most recent activity and works out when the whole app moves between foreground and
 * background from activity lifecycle callbacks. A resume cancels any pending background check,
 * marks the app unpaused, and runs the foreground work only if the app was not already started. A
 * pause schedules a check one second later; if no activity has resumed by then and the app was
 * started, the background work runs and started is reset. The paused and started flags are shared
 * between the callbacks and that delayed check.
 */
package com.valsaro.minebex.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.minebex.log.EventLogger;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.analyse.EventReporter;
import com.valsaro.minebex.analyse.performance.FrameRateMonitor;
import com.valsaro.minebex.analyse.performance.LaunchTimer;
import com.valsaro.minebex.promotion.BackViewManager;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.model2.AppBackgroundEvent;
import com.valsaro.minebex.model2.AppForegroundEvent;
import com.valsaro.minebex.monitor.MarsXLogger;
import com.valsaro.minebex.monitor.checkserver.CheckServerHelper;
import com.valsaro.minebex.utils.Logger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 监控Activity的生命周期
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

	protected final String TAG = "MineBexActivityLifeCycle";
	/**
	 * Held weakly so a finished activity can still be garbage collected; it is set on each create
	 * and each resume.
	 */
	private WeakReference<Activity> activityRef;
	/**
	 * Bound to the main looper, so the delayed background check runs on the same thread as the
	 * lifecycle callbacks and reads the flags in order with them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * At most one background check is pending, because each pause and each resume removes the
	 * previous one first.
	 */
	private Runnable pendingRunnable;

	/**
	 * True while no activity is resumed; a pause between two activities sets it only briefly.
	 */
	private boolean paused = true;
	/**
	 * True from the first resume until the delayed background check fires.
	 */
	private boolean started = false;

	private static ActivityLifecycleTracker instance;

	private ActivityLifecycleTracker() {
	}

	/**
	 * Created lazily on first call; synchronized so concurrent first calls share one instance.
	 */
	public static synchronized ActivityLifecycleTracker getInstance() {
		if (instance == null) {
			instance = new ActivityLifecycleTracker();
		}
		return instance;
	}

	/**
	 * 获取当前正在运行的Activity，用户从外部获取Activity
	 */
	public Activity getCurrentActivity() {
		// Returns null before any activity is created or once the tracked activity has been
		// collected.
		return activityRef != null ? activityRef.get() : null;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		Logger.logDebug(TAG, activity.getLocalClassName() + " onActivityCreated");
		activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		Logger.logDebug(TAG, activity.getLocalClassName() + " onActivityStarted");

		BackViewManager.getInstance().restoreBackView(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Logger.logDebug(TAG, activity.getLocalClassName() + " onActivityResumed");

		BackViewManager.getInstance().showBackView(activity);

		String activityName = activity.getClass().getName();
		// A life value of 0 marks a resume and 1 marks a pause in the broadcast.
		notifyActivityChange(activityName, 0);
		paused = false;

		//frame skip
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && HBConfigManager.getInstance().isFrameSkipCheckOn()) {
			FrameRateMonitor.getInstance().setPageName(activityName);

			if (!started)
				FrameRateMonitor.getInstance().start();
		}

		// Example: A pauses and B resumes 300 ms later; started is still true, so the else branch
		// runs and the pending check is removed before it fires.
		if (!started) {
			Logger.logDebug(TAG, "App to Foregroud");
			EventBus.getDefault().post(new AppForegroundEvent());

			//check server
			CheckServerHelper.checkAsync();
			//log
			MarsXLogger.openXLog();

			EventLogger.getLogger("SystemInfo").logEvent("systemStart");
		} else {
			Logger.logDebug(TAG, "checkServerResultStatus");
			CheckServerHelper.onActivityVisible(activity);
		}
		started = true;

		// Cancels the check scheduled by the preceding pause, so moving between activities is not
		// reported as going to background.
		if (pendingRunnable != null)
			handler.removeCallbacks(pendingRunnable);

		activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Logger.logDebug(TAG, activity.getLocalClassName() + " onActivityPaused");
		notifyActivityChange(activity.getClass().getName(), 1);
		paused = true;

		// Replaces any earlier check so only the latest pause is timed.
		if (pendingRunnable != null)
			handler.removeCallbacks(pendingRunnable);

		pendingRunnable = new Runnable() {
			@Override
			public void run() {
				// A resume within the delay clears paused and removes this runnable; started
				// guards against running the background work twice.
				if (paused && started) {
					Logger.logDebug(TAG, "App to Backgroud");

					//frame skip
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && HBConfigManager.getInstance().isFrameSkipCheckOn()) {
						FrameRateMonitor.getInstance().stopAndReport();
						LaunchTimer.getInstance().reportLaunch();
						if (Logger.logEnabled)
							LaunchTimer.getInstance().iterateParams();
					}

					// Reset so the next resume takes the foreground branch again.
					started = false;
					EventBus.getDefault().post(new AppBackgroundEvent());

					EventLogger.getLogger("SystemInfo").logEvent("systemEnd");

					MarsXLogger.closeXLog();

					//在debug模式下，每次backgroud的时候，让指标提交
					if (Logger.logEnabled)
						EventReporter.getInstance().upload();
				}

				// 恢复隐藏状态
				BackViewManager.getInstance().hideBackView(getCurrentActivity());
			}
		};
		// One second of grace separates an activity switch from leaving the app.
		handler.postDelayed(pendingRunnable, 1000);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		Logger.logDebug(TAG, activity.getLocalClassName() + " onActivityStopped");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Logger.logDebug(TAG, activity.getLocalClassName() + " onActivityDestroyed");

	}

	private void notifyActivityChange(String activityName, int life) {
		// Sent through LocalBroadcastManager, so only receivers in this process get it.
		Intent intent = new Intent("com.minebex.android.activity_change");
		intent.putExtra("activity_name", activityName);
		intent.putExtra("activity_life", life);
		LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
	}
}
