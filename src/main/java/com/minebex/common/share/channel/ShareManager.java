/*
 * Keeps the one share channel in use as a static delegate and sends asynchronous SDK results to
 * it. createHandler replaces that delegate for each new share, so a result arriving later only
 * reaches the channel created most recently. The hosting activity must forward onActivityResult
 * and onNewIntent, WeChat responses must be passed to onWeChatResp, and clear() should be called
 * when the activity finishes.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;

public class ShareManager {
	private static ShareDelegate current;

	private static ShareChannel getCurrentHandler() {
		return current != null && current.getTarget() != null ? current.getTarget() : null;
	}

	/**
	 * Maps a numeric id to a channel, for example 5 to QQ and 11 to picture saving; an unknown id
	 * clears current and returns null.
	 */
	public static ShareChannel createHandler(int channelId) {
		switch (channelId) {
			case 5:
				current = new ShareDelegate(new QqShare());
				break;
			case 8:
				current = new ShareDelegate(new SmsShare());
				break;
			case 2:
				current = new ShareDelegate(new WeChatShare());
				break;
			case 4:
				current = new ShareDelegate(new WeiboShare());
				break;
			case 1:
				current = new ShareDelegate(new QzoneShare());
				break;
			case 9:
				current = new ShareDelegate(new WeChatTimelineShare());
				break;
			case 3:
				current = new ShareDelegate(new WeChatTimelineChannel());
				break;
			case 12:
				current = new ShareDelegate(new WeChatMiniProgramShare());
				break;
			case 10:
				current = new ShareDelegate(new WeChatTimelineImagesChannel());
				break;
			case 11:
				current = new ShareDelegate(new SavePictureShare());
				break;
			default:
				current = null;
				break;
		}

		return current;
	}

	public static void handleWeiboIntent(Intent intent) {
		if (getCurrentHandler() instanceof WeiboShare) {
			WeiboShare target = (WeiboShare) current.getTarget();
			target.shareHandler.doResultIntent(intent, target.shareCallback);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (getCurrentHandler() instanceof WeiboShare) {
			WeiboShare target = (WeiboShare) current.getTarget();
			target.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// QzoneShare extends QqShare, so Qzone results also pass through Tencent here.
		if (getCurrentHandler() instanceof QqShare) {
			Tencent.onActivityResultData(requestCode, resultCode, data, null);
		}
	}

	public static void onWeChatResp(Context context, BaseResp response) {
		// The timeline and mini program channels extend WeChatShare, so their responses are
		// matched here too.
		if (getCurrentHandler() instanceof WeChatShare) {
			((WeChatShare) current.getTarget()).onResponse(context, response);
		}
	}

	public static void clear() {
		current = null;
	}
}
