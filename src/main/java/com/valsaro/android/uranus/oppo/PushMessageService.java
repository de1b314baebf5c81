package com.valsaro.android.uranus.oppo;

import android.content.Context;
import android.util.Log;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.d;
import com.valsaro.android.uranus.DebugFlags;
import com.valsaro.android.uranus.Uranus;

/**
 * Receives OPPO push callbacks; each override calls the SDK base first, and only the data message
 * is forwarded to Uranus.
 */
public class PushMessageService extends PushService {

	@Override
	public void a(Context context, com.coloros.mcssdk.e.b_2 commandMessage) {
		super.a(context, commandMessage);
		String command = commandMessage.c();
		if (DebugFlags.debugEnabled) {
			Log.i("HBUranus", "receive oppo CommandMessage:" + command);
		}
	}

	@Override
	public void a(Context context, com.coloros.mcssdk.e.a_2 appMessage) {
		super.a(context, appMessage);
		String content = appMessage.a();
		if (DebugFlags.debugEnabled) {
			Log.i("HBUranus", "receive oppo AppMessage:" + content);
		}
	}

	@Override
	public void a(Context context, d sptDataMessage) {
		// 接收应用内消息
		super.a(context.getApplicationContext(), sptDataMessage);
		String content = sptDataMessage.a();
		if (DebugFlags.debugEnabled) {
			Log.i("HBUranus", "receive oppo SptDataMessage:" + content);
		}
		// Channel id 2 marks OPPO as the source; the same id is used when the OPPO register id is
		// delivered.
		Uranus.deliverMessage(2, new String(content));
	}


}
