/*
 * Receives Xiaomi push callbacks, and each override calls the SDK base method first. Pass-through,
 * arrival, plain message and command results are only logged, and only in debug mode. A tapped
 * notification forwards its content to Uranus, tagged with channel 1. A successful register
 * command forwards the client id to Uranus under the same channel.
 */
package com.valsaro.android.uranus.xiaomi;

import android.content.Context;
import android.util.Log;

import com.valsaro.android.uranus.DebugFlags;
import com.valsaro.android.uranus.Uranus;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送消息接收者.
 */
public class MsgReceiver extends PushMessageReceiver {

	/**
	 * 作用： 收到透传消息的回调，调试时打印消息内容
	 */
	@Override
	public void onReceivePassThroughMessage(final Context context, final MiPushMessage message) {
		super.onReceivePassThroughMessage(context, message);

		// A null message stops here, after the base class has already been handed it.
		if (message == null) {
			return;
		}
		if (DebugFlags.debugEnabled) {
			Log.d("HBUranus", "[XIAOMI] onReceivePassThroughMessage is called. " + message.toString());
			Log.d("HBUranus", "[XIAOMI] onReceivePassThroughMessage msg: " + message.getContent());
			Log.d("HBUranus", "[XIAOMI] onReceivePassThroughMessage topic: " + message.getTopic());
			Log.d("HBUranus", "[XIAOMI] onReceivePassThroughMessage alias: " + message.getAlias());
		}
	}

	/**
	 * 作用： 通知栏消息被点击的回调
	 */
	@Override
	public void onNotificationMessageClicked(final Context context, final MiPushMessage message) {
		// Of the callbacks in this class, a click is where message content is passed on to Uranus.
		super.onNotificationMessageClicked(context, message);

		if (message == null) {
			return;
		}

		if (DebugFlags.debugEnabled) {
			Log.d("HBUranus", "[XIAOMI] onNotificationMessageClicked is called. " + message);
		}

        // 通过Uranus中间件来分发到正确的地方，1 = 小米渠道
		Uranus.deliverMessage(1, message.getContent());
	}

	/**
	 * 作用： 在客户端通知栏消息到达时
	 */

	@Override
	public void onNotificationMessageArrived(final Context context, final MiPushMessage message) {
		super.onNotificationMessageArrived(context, message);

		if (DebugFlags.debugEnabled) {
			Log.d("HBUranus", "[XIAOMI] onNotificationMessageArrived is called. " + message);
		}
	}

	/**
	 * 作用： 在客户端， 收到消息的回调
	 */
	@Override
	public void onReceiveMessage(final Context context, final MiPushMessage message) {
		super.onReceiveMessage(context, message);

		if (DebugFlags.debugEnabled) {
			Log.d("HBUranus", "[XIAOMI] onReceiveMessage is called. " + message.toString());
			Log.d("HBUranus", "[XIAOMI] onReceiveMessage msg: " + message.getContent());
			Log.d("HBUranus", "[XIAOMI] onReceiveMessage topic: " + message.getTopic());
			Log.d("HBUranus", "[XIAOMI] onReceiveMessage alias: " + message.getAlias());
		}
	}

	/**
	 * 作用： 注册结果的回调，注册成功时第一个命令参数为 ClientID
	 */
	@Override
	public void onReceiveRegisterResult(final Context context, final MiPushCommandMessage message) {
		super.onReceiveRegisterResult(context, message);

		if (message == null) {
			return;
		}
		if (DebugFlags.debugEnabled) {
			Log.d("HBUranus", "[XIAOMI] onReceiveRegisterResult is called. " + message.toString());
		}

		// cmdArg1 is the first command argument, or null when the list is missing or empty; for a
		// register command it holds the client id.
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		// Only the register command with result code 0 counts as success. Any other command, or a
		// non-zero code, is dropped without forwarding anything.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				// This client id log is written even when debugging is off.
				Log.d("HBUranus", "[XIAOMI] onReceiveRegisterResult cid: " + cmdArg1);

				// Hands the id to Uranus as channel 1 together with the context. cmdArg1 can still
				// be null when the SDK sent no arguments.
				Uranus.deliverClientId(context, 1, cmdArg1);
			}
		}
	}

	/**
	 * app 向小米推送发送的命令执行结果
	 */
	@Override
	public void onCommandResult(final Context context, final MiPushCommandMessage message) {
		super.onCommandResult(context, message);
		// Command results are only logged in debug mode; nothing is forwarded to Uranus.
		if (message != null) {
			if (DebugFlags.debugEnabled) {
				Log.d("HBUranus", "[XIAOMI] onCommandResult called. " + message.toString());
			}
		}
	}

}
