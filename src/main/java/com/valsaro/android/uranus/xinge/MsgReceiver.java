/*
 * Receives Tencent XG push callbacks and feeds the registration token and each text message's
 * custom content to Uranus under channel 4. Notification click and show events are only logged in
 * debug mode. Tag and unregister results are ignored.
 */
package com.valsaro.android.uranus.xinge;

import android.content.Context;
import android.util.Log;

import com.valsaro.android.uranus.DebugFlags;
import com.valsaro.android.uranus.Uranus;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MsgReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onNotifactionClickedResult(final Context context,
										   XGPushClickedResult notifiShowedRlt) {

		if (DebugFlags.debugEnabled) {
			Log.d("HBUranus", "[XINGE] NotifactionClicked msg: " + notifiShowedRlt.getContent());
		}
	}

	@Override
	public void onNotifactionShowedResult(Context context,
										  XGPushShowedResult notifiShowedRlt) {
		if (DebugFlags.debugEnabled) {
			notifiShowedRlt.toString();
			Log.d("HBUranus", "[XINGE] Notifaction msg: " + notifiShowedRlt.getContent());
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
								 XGPushRegisterResult message) {
		// This token log is written regardless of the debug flag.
		Log.d("HBUranus", "[XINGE] receiver GET_CLIENTID : " + message.getToken());

		// 4 = 信鸽渠道
		Uranus.deliverClientId(context, 4, message.getToken());
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onTextMessage(final Context context, XGPushTextMessage message) {
		// Only the custom content field is forwarded, not the message body.
		String msg = message.getCustomContent();
		if (DebugFlags.debugEnabled) {
			Log.d("HBUranus", "[XINGE] GET_MSG_DATA message: " + msg);
		}
		// Passes the custom content on even when it is null or empty; Uranus gets whatever the
		// message carried.
		Uranus.deliverMessage(4, msg);
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}
}
