/*
 * Base Android service that keeps a receiver for IM connection-state local broadcasts registered
 * for its whole lifetime. The receiver is created and registered in onCreate and unregistered in
 * onDestroy, so subclasses that override these must call super. onBind returns null, and
 * onStartCommand returns START_NOT_STICKY, so the system does not recreate the service after
 * killing it.
 */
package com.valsaro.im.xmppsdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.broadcast.IMEventReceiver;

/**
 * IM服务的基类, 拥有一些基本的生命周期
 *
 */
public abstract class IMBaseService extends Service implements IMEventListener
{
	private static final String TAG = "IMBaseService";

	private IMEventReceiver imEventReceiver;

	public IMBaseService()
	{
		super();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		Log.i(TAG, "called onBind()");
		return null;
	}

	/**
	 * 取消绑定时被调用.
	 * 
	 * @param intent
	 * @return true if you would like to have the service's onRebind(Intent)
	 *         method later called when new clients bind to it.
	 */
	@Override
	public boolean onUnbind(Intent intent)
	{
		Log.i(TAG, "called onUnbind()");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent)
	{
		Log.i(TAG, "called onRebind()");
		super.onRebind(intent);
	}

	@Override
	public void onCreate()
	{
		Log.i(TAG, "called onCreate()");
		super.onCreate();
		// Must exist before registration; this service is passed as the IMEventListener argument.
		imEventReceiver = new IMEventReceiver(this);
		registerBroadCasetReceiver();
	}

	@Override
	public void onDestroy()
	{
		Log.i(TAG, "called onDestroy()");
		unregisterBroadCasetReceiver();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i(TAG, "called onStartCommand()");
		// Subclasses overriding this decide their own restart behaviour; this version does nothing
		// with the intent.
		return START_NOT_STICKY;
	}

	/**
	 * 注册广播接收器
	 */
	private void registerBroadCasetReceiver()
	{
		// Only these seven action strings are delivered, and only when sent through
		// LocalBroadcastManager in this process, so senders must use exactly the same spellings.
		IntentFilter filter = new IntentFilter();
		filter.addAction("IM_authenticated");
		filter.addAction("IM_onconnect");
		filter.addAction("IM_disconnect_error");
		filter.addAction("IM_reconnectiong");
		filter.addAction("IM_badToken");
		filter.addAction("IM_disconnect");
		filter.addAction("IM_logining");
		LocalBroadcastManager.getInstance(this).registerReceiver(imEventReceiver, filter);

		Log.d(TAG, "register imEventReceiver");
	}

	/**
	 * 取消广播接收器
	 */
	private void unregisterBroadCasetReceiver()
	{
		Log.d(TAG, "unregister imEventReceiver");
		// Matches the registration in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(imEventReceiver);
	}
}
