/*
 * Sends content to a WeChat chat through the WeChat open SDK and turns WeChat's later response
 * into toasts, share events and the callback. share() stores the callback, channel name and
 * content in fields, because the result arrives separately through ShareManager.onWeChatResp and
 * onResponse. Subclasses reuse initApi, sendMessage and onResponse with their own scene or channel
 * name. loginWeChat uses the same API to request authorization, and its result is posted as an
 * AuthEvent.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.common.share.R;
import com.minebex.common.share.ShareContent;
import com.minebex.common.share.core.ShareConfig;
import com.minebex.common.share.core.ShareUtils;
import com.minebex.common.share.event.AuthEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WeChatShare extends ShareChannel {

	/**
	 * Static, so all instances share it: each share() overwrites it, and onResponse reports
	 * whichever channel started last.
	 */
	public static String channel = "weixin";
	protected IWXAPI api;
	protected ShareContent content;
	/**
	 * Copy of callback taken when share() runs; onResponse reports through it.
	 */
	protected ShareCallback callback2;

	/**
	 * Builds and registers the API once per instance, using the application context; later calls
	 * reuse it.
	 */
	protected void initApi(Context context) {
		if (api == null) {
			api = WXAPIFactory
					.createWXAPI(context.getApplicationContext(), ShareConfig.getInstance().getAppSecret(), false);
			api.registerApp(ShareConfig.getInstance().getAppSecret());
		}
	}

	@Override
	public void share(Context context, ShareContent content) throws IllegalArgumentException {
		this.callback2 = callback;
		channel = "weixin";
		this.content = content;
		initApi(context);
		if (api.isWXAppInstalled()) {
			sendMessage(content, SendMessageToWX.Req.WXSceneSession);
		} else {
			// With WeChat missing, only a toast and a share event with code 3 follow; no callback
			// runs.
			ShareUtils.showToast(context, "您还没有安装微信");
			ShareUtils.postShareEvent(3, this.content, "WeChat");
		}
	}

	public void loginWeChat(Context context) {
		initApi(context);
		if (api.isWXAppInstalled()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = String.valueOf(System.currentTimeMillis());
			api.sendReq(req);
		} else {
			ShareUtils.showToast(context, "您还没有安装微信");
			Bundle bundle = new Bundle();
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.errCode = Integer.MIN_VALUE;
			resp.toBundle(bundle);
			EventBus.getDefault().post(new AuthEvent(2, bundle));
		}
	}

	/**
	 * Chooses the message form: an image when imageShare is set; otherwise a web page, unless both
	 * the mini program user name and path are non-empty, in which case a mini program card.
	 */
	protected void sendMessage(ShareContent content, int scene) {
		if (content.imageShare) {
			WXImageObject imageObject = new WXImageObject();
			// A local path is preferred; the bitmap is compressed to JPEG only when the path is
			// empty.
			if (!TextUtils.isEmpty(content.imagePath)) {
				imageObject.imagePath = content.imagePath;
			} else {
				imageObject.imageData = ShareUtils.compressToJpegLimit(content.image);
			}
			final WXMediaMessage message = new WXMediaMessage(imageObject);
			// The thumbnail is taken from the bitmap in both cases.
			message.thumbData = ShareUtils.compressToThumbnail(content.image);
			final SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = message;
			req.scene = scene;
			api.sendReq(req);
		} else {
			if (TextUtils.isEmpty(content.miniProgramUserName) || TextUtils.isEmpty(content.miniProgramPath)) {
				WXWebpageObject webPageObject = new WXWebpageObject();
				webPageObject.webpageUrl = content.targetUrl;
				final WXMediaMessage message = new WXMediaMessage(webPageObject);
				message.title = content.title;
				message.description = content.summary;
				message.thumbData = ShareUtils.compressToThumbnail(content.image);

				final SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = message;
				req.scene = scene;
				api.sendReq(req);
			} else {
				// 小程序分享
				WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
				miniProgramObj.webpageUrl = content.targetUrl;
				miniProgramObj.userName = content.miniProgramUserName;
				miniProgramObj.path = content.miniProgramPath;
				miniProgramObj.miniprogramType = content.miniProgramType;
				miniProgramObj.withShareTicket = true;
				final WXMediaMessage message = new WXMediaMessage(miniProgramObj);
				message.title = content.title;
				message.description = content.summary;
				Bitmap bmp = content.image;
				// The mini program thumbnail uses PNG compression instead of the thumbnail helper
				// used by the other forms.
				message.thumbData = ShareUtils.compressToPngLimit(bmp);
				final SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = message;
				// WXSceneSession 会话中，WXSceneTimeline 朋友圈
				req.scene = scene;
				api.sendReq(req);
			}
		}
	}

	/**
	 * Adds to the base rule that the bitmap must be present.
	 */
	@Override
	public void checkParams(ShareContent content) throws IllegalArgumentException {
		super.checkParams(content);
		if (content.image == null) {
			throw new IllegalArgumentException();
		}
	}

	public void onResponse(Context context, BaseResp response) {
		// Auth responses from loginWeChat are posted as AuthEvent code 2 with the response bundle;
		// every other response is treated as a share result.
		if (response instanceof SendAuth.Resp) {
			Bundle bundle = new Bundle();
			response.toBundle(bundle);
			EventBus.getDefault().post(new AuthEvent(2, bundle));
		} else {
			int textId;
			switch (response.errCode) {
				// Cancel shows a toast and posts event 1 but does not call callback2; OK posts 0
				// and reports success; a denied or any other code posts 2 and reports failure with
				// a message.
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					textId = R.string.share_tip_cancel;
					ShareUtils.postShareEvent(1, content, "WeChat");
					ShareUtils.showToastRes(context, textId);
					break;
				case BaseResp.ErrCode.ERR_OK:
					textId = R.string.share_tip_success;
					ShareUtils.postShareEvent(0, content, "WeChat");
					ShareUtils.showToastRes(context, textId);

					if (callback2 != null) {
						callback2.onResult(true, channel, content, null);
					}
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					textId = R.string.share_tip_back;
					ShareUtils.postShareEvent(2, content, "WeChat");
					ShareUtils.showToastRes(context, textId);
					if (callback2 != null) {
						callback2.onResult(false, channel, content, "分享返回");
					}
					break;
				default:
					textId = R.string.share_tip_deny;
					ShareUtils.postShareEvent(2, content, "WeChat");
					ShareUtils.showToastRes(context, textId);
					if (callback2 != null) {
						callback2.onResult(false, channel, content, "分享被拒绝");
					}
					break;
			}
		}
	}
}
