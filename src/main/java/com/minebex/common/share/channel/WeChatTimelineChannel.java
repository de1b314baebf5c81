/*
 * Shares the current content to the WeChat timeline through the SDK. It stores the callback, the
 * "timeline" channel name and the content on inherited state, then initialises the API. It sends
 * the message with the timeline scene only when WeChat is installed and reports an API level at or
 * above a fixed threshold; otherwise it only shows a toast.
 */
package com.minebex.common.share.channel;

import android.content.Context;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.core.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

// 微信朋友圈
class WeChatTimelineChannel extends WeChatShare {
    @Override
    public void share(Context context, ShareContent content) throws IllegalArgumentException {
        this.callback2 = callback;
        this.channel = "timeline";
        this.content = content;
        initApi(context);
        if(!api.isWXAppInstalled()) {
            ShareUtils.showToast(context,"您还没有安装微信");
        } else {
            if(api.getWXAppSupportAPI() >= 0x21020001) {
                sendMessage(content, SendMessageToWX.Req.WXSceneTimeline);
            } else {
                ShareUtils.showToast(context,"您的微信不支持分享到朋友圈");
            }
        }
    }
}
