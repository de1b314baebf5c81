/*
 * Receives OPPO SDK messages by overriding the three processMessage variants of PushService, each
 * calling the parent first. Command and app messages are only logged in debug mode. SptDataMessage
 * content is also forwarded to Uranus.deliverMessage under channel number 2, the same number
 * OppoPushHelper uses when delivering the register ID.
 */
package com.valsaro.android.uranus.oppo;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.valsaro.android.uranus.DebugFlags;
import com.valsaro.android.uranus.Uranus;

public class PushMessageService extends PushService {

	@Override
	public void processMessage(Context context, CommandMessage commandMessage) {
		super.processMessage(context, commandMessage);
		String command = commandMessage.getCommand();
		if (DebugFlags.debugEnabled) {
			Log.i("HBUranus", "receive oppo CommandMessage:" + command);
		}
	}

	@Override
	public void processMessage(Context context, AppMessage appMessage) {
		super.processMessage(context, appMessage);
		String content = appMessage.getContent();
		if (DebugFlags.debugEnabled) {
			Log.i("HBUranus", "receive oppo AppMessage:" + content);
		}
	}

	@Override
	public void processMessage(Context context, SptDataMessage sptDataMessage) {
		// 接收应用内消息
		super.processMessage(context.getApplicationContext(), sptDataMessage);
		String content = sptDataMessage.getContent();
		if (DebugFlags.debugEnabled) {
			Log.i("HBUranus", "receive oppo SptDataMessage:" + content);
		}
		// Only this variant passes content on; new String(content) makes a copy of the content
		// string.
		Uranus.deliverMessage(2, new String(content));
	}


}
