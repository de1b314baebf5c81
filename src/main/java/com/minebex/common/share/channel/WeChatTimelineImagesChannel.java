/*
 * Shares several local image files to the WeChat timeline by starting WeChat's timeline share
 * screen with an ACTION_SEND_MULTIPLE intent. share() requires a non-empty path list, lazily
 * registers an SDK client to check installation and API level, turns the paths into file URIs and
 * starts the activity, then reports success to the callback. If building or starting the intent
 * throws, it reports failure, decodes the first path into content.image and passes the content to
 * whatever ShareManager.createHandler(9) returns. checkParams rejects the same null or empty list
 * that share() answers with a toast.
 */
package com.minebex.common.share.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.core.ShareConfig;
import com.minebex.common.share.core.ShareUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 微信朋友圈
class WeChatTimelineImagesChannel extends ShareChannel {
    /**
     * Created at most once per channel instance by registerWeChat and reused on later shares.
     */
    private IWXAPI mWeChatApi;
    @Override
    public void share(Context context, ShareContent content) throws IllegalArgumentException {
        List<String> imgPaths = content.imageUrls;
        if(imgPaths != null && !imgPaths.isEmpty()) {
            // registerWeChat reads ShareConfig.getInstance(), which throws NullPointerException if
            // ShareConfig.init has not run yet.
            registerWeChat(context.getApplicationContext());
            if(!mWeChatApi.isWXAppInstalled()) {
                ShareUtils.showToast(context,"您还没有安装微信");
                return;
            }

            if(mWeChatApi.getWXAppSupportAPI() < 0x21020001) {
                ShareUtils.showToast(context,"您的微信不支持分享到朋友圈");
                return;
            }
            try {
                ComponentName com = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                Intent intent = new Intent().setComponent(com);
                intent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("Kdescription", content.summary);

                ArrayList<Uri> imageUris = new ArrayList<>(imgPaths.size());
                // Each path is converted on its own, so one bad entry does not stop the rest; a
                // null path makes new File throw and is skipped, leaving imageUris shorter than
                // imgPaths.
                for(String imagePath : imgPaths) {
                    //创建文件
                    try {
                        File file = new File(imagePath);
                        imageUris.add(Uri.fromFile(file));
                    } catch(Exception e) {
                    }
                }

                intent.putExtra(Intent.EXTRA_STREAM, imageUris);
                // Success is reported as soon as startActivity returns, which is before the user
                // finishes or cancels the post in WeChat.
                context.startActivity(intent);
                if(callback != null) {
                    callback.onResult(true, "timeline_multiimage", content, null);
                }
            } catch(Exception e) {
                // The callback gets false here, and the single-image handler below may report its
                // own result afterwards, so one share can produce two callbacks.
                if(callback != null) {
                    callback.onResult(false, "timeline_multiimage", content, e.getMessage());
                }
                // 多图分享失败时改用第一张图片单图分享
                content.image = BitmapFactory.decodeFile(imgPaths.get(0));
                // decodeFile returns null when the first file cannot be decoded, and the fallback
                // handler then receives content with a null image.
                ShareChannel shareChannel = ShareManager.createHandler(9);
                if(shareChannel != null) {
                    shareChannel.share(context, content);
                }
            }
        } else {
            ShareUtils.showToast(context,"您没有选择要分享的图片");
        }
    }

    /**
     * The null check makes the client get created and registered only once; the application
     * context keeps the cached client from holding an Activity.
     */
    private void registerWeChat(Context context) {
        if(mWeChatApi == null) {
            mWeChatApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), ShareConfig.getInstance().getAppSecret(), false);
            mWeChatApi.registerApp(ShareConfig.getInstance().getAppSecret());
        }
    }

    @Override
    protected void checkParams(ShareContent content) throws IllegalArgumentException {
        List<String> imgPaths = content.imageUrls;
        if(imgPaths == null || imgPaths.isEmpty()) {
            throw new IllegalArgumentException();
        }
    }
}
