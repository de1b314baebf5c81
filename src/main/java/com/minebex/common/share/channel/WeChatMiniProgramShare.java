/*
 * Same flow as WeChatShare.share, but sets the shared channel name to "weixinminiprogram" so that
 * onResponse reports this name. Whether a mini program card is sent still depends on sendMessage
 * finding both mini program fields set.
 */
package com.minebex.common.share.channel;

import android.content.Context;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.core.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

class WeChatMiniProgramShare extends WeChatShare {
	@Override
	public void share(Context context, ShareContent content) throws IllegalArgumentException {
		this.callback2 = callback;
		channel = "weixinminiprogram";
		this.content = content;
		initApi(context);
		if (api.isWXAppInstalled()) {
			sendMessage(content, SendMessageToWX.Req.WXSceneSession);
		} else {
			ShareUtils.showToast(context, "您还没有安装微信");
			ShareUtils.postShareEvent(3, this.content, "WeChat");
		}
	}

}
