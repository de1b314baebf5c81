/*
 * Posts an image to WeChat Moments. It always sends an image object, whatever imageShare says,
 * prefers imagePath over the JPEG-compressed bitmap, and sets the timeline scene. The request is
 * sent only if WeChat is installed and reports a supported API level at or above the fixed
 * threshold. Otherwise a toast is shown, with no share event and no callback. The inherited
 * onResponse handles the reply under the name "timeline".
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.core.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

class WeChatTimelineShare extends WeChatShare {

	@Override
	public void share(Context context, ShareContent content) throws IllegalArgumentException {
		this.callback2 = callback;
		channel = "timeline";
		this.content = content;
		initApi(context);
		if (api.isWXAppInstalled()) {
			if (api.getWXAppSupportAPI() >= 0x21020001) {
				WXImageObject imageObj = new WXImageObject();
				if (!TextUtils.isEmpty(content.imagePath)) {
					imageObj.imagePath = content.imagePath;
				} else {
					imageObj.imageData = ShareUtils.compressToJpegLimit(content.image);
				}
				// 设置缩略图
				WXMediaMessage message = new WXMediaMessage(imageObj);
				message.thumbData = ShareUtils.compressToThumbnail(content.image);
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.message = message;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				// 调用api接口，发送数据到微信
				api.sendReq(req);

			} else {
				ShareUtils.showToast(context, "您的微信不支持分享到朋友圈");
			}
		} else {
			ShareUtils.showToast(context, "您还没有安装微信");
		}
	}

}
