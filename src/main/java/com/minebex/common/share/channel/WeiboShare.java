/*
 * Shares to Weibo through WbShareHandler as one multi-part message: the summary as text, the
 * bitmap as image, and a web page card pointing at targetUrl. The result comes back as a new
 * intent, which ShareManager.handleWeiboIntent passes to the handler together with shareCallback.
 * That callback reads the content stored by share() to post events and call the callback. The
 * context must be an Activity, and checkParams requires a bitmap because it serves both as the
 * image and for the thumbnail.
 */
package com.minebex.common.share.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.core.ShareUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShare extends ShareChannel {

	/**
	 * 微博分享相关组件
	 */
	protected SsoHandler ssoHandler;
	protected WbShareHandler shareHandler;

	public ShareContent content;

	/**
	 * The handler is created and registered once, bound to the first activity passed in.
	 */
	protected void initHandler(Context context) {
		if (shareHandler == null) {
			shareHandler = new WbShareHandler((Activity) context);
			shareHandler.registerApp();
		}
	}

	public WbShareCallback shareCallback = new WbShareCallback() {
		@Override
		public void onWbShareSuccess() {
			ShareUtils.showToast(null, "分享成功");
			ShareUtils.postShareEvent(0, content, "Sina");
			if (callback != null) {
				callback.onResult(true, "weibo", content, null);
			}
		}

		// Cancel posts event 1 only; the callback is not called.
		@Override
		public void onWbShareCancel() {
			ShareUtils.postShareEvent(1, content, "Sina");
		}

		@Override
		public void onWbShareFail() {
			ShareUtils.postShareEvent(2, content, "Sina");
			if (callback != null) {
				callback.onResult(false, "weibo", content, "分享失败");
			}
		}
	};

	@Override
	public void share(Context context, ShareContent content) throws IllegalArgumentException {
		this.content = content;
		initHandler(context);
		WeiboMultiMessage message = new WeiboMultiMessage();
		//分享文本，文本为message.textObject.text
		TextObject object = new TextObject();
		object.text = content.summary;
		//分享图片，图片为message.imageObject.imageData
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(content.image);
		//分享链接message.mediaObject.actionUrl
		WebpageObject webpage = new WebpageObject();
		webpage.identify = Utility.generateGUID();
		webpage.title = "分享链接";
		webpage.description = content.targetUrl;
		// Scaled to 100 by 100 pixels without filtering, ignoring the aspect ratio.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(content.image, 100, 100, false);
		webpage.setThumbImage(thumbBmp);
		webpage.actionUrl = content.targetUrl;
		message.textObject = object;
		message.imageObject = imageObject;
		message.mediaObject = webpage;

		shareHandler.shareMessage(message, false);
	}

	@Override
	protected void checkParams(ShareContent content) throws IllegalArgumentException {
		super.checkParams(content);
		if (content.image == null) {
			throw new IllegalArgumentException();
		}
	}
}
