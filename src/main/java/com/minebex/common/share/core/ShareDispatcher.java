/*
 * Turns a share request into a call on a ShareChannel handler and records analytics around it.
 * ShareRequestBuilder gathers options, fills defaults and copies them into a ShareContent, reusing
 * its fields for other purposes: the interceptor goes into statInfo and the bitmap callback into
 * extra. share() picks a handler from ShareManager, may rewrite the channel or the content for
 * image shares, and wraps results in a callback that tracks a "share" event before forwarding to
 * the stored listener. It then runs the branch for the channel and tracks an "event_share" event.
 * shareData is changed in place, so later calls on the same dispatcher see earlier edits such as a
 * truncated summary or a loaded bitmap.
 */
package com.minebex.common.share.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.Analytics;
import com.minebex.common.share.R;
import com.minebex.common.share.ShareContent;
import com.minebex.common.share.channel.ShareChannel;
import com.minebex.common.share.channel.ShareManager;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDispatcher {
    public static class ShareRequestBuilder {
        /**
         * Copied into ShareContent.channel; the copy branch uses it as clipboard label and text
         * prefix when copy is non-zero.
         */
        private String shareId;
        private String title;
        private String content;
        private String imageUrl;//分享图片
        private String link;
        private boolean withThumbnail = false;
        private Bitmap bitmap;
        /**
         * Copied into ShareContent.enabled; for target 2 with a bitmap, false forces an image
         * share and true drops the bitmap.
         */
        private boolean allowFallback = false;
        /**
         * Copied into ShareContent.imageShare.
         */
        private boolean useMiniProgram = false;
        private String miniProgramPath;//小程序路径
        private String miniProgramId;//小程序id
        private String eventTag;
        /**
         * Copied into ShareContent.miniProgramType.
         */
        private int shareType = 0;
        private String tag;//分享图片路径
        private String route;//分享回到app对应页面
        /**
         * Stored in ShareContent.statInfo.
         */
        private ShareCallback interceptor;
        /**
         * Stored in ShareContent.extra; share() replaces it for channel 11.
         */
        private BitmapCallback bitmapCallback;
        private ShareChannel.ShareCallback resultListener;
        private List<String> imagePaths;

        public ShareRequestBuilder setShareId(String channelId) {
            shareId = channelId;
            return this;
        }

        public ShareRequestBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareRequestBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareRequestBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareRequestBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public ShareRequestBuilder setWithThumbnail(boolean withThumbnail) {
            this.withThumbnail = withThumbnail;
            return this;
        }

        public ShareRequestBuilder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public ShareRequestBuilder setAllowFallback(boolean allowFallback) {
            this.allowFallback = allowFallback;
            return this;
        }

        public ShareRequestBuilder setUseMiniProgram(boolean useMiniProgram) {
            this.useMiniProgram = useMiniProgram;
            return this;
        }

        public ShareRequestBuilder setMiniProgramPath(String miniProgramPath) {
            this.miniProgramPath = miniProgramPath;
            return this;
        }

        public ShareRequestBuilder setMiniProgramId(String miniProgramId) {
            this.miniProgramId = miniProgramId;
            return this;
        }

        public ShareRequestBuilder setEventTag(String eventTag) {
            this.eventTag = eventTag;
            return this;
        }

        public ShareRequestBuilder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public ShareRequestBuilder setInterceptor(ShareCallback interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public ShareRequestBuilder setBitmapCallback(BitmapCallback bitmapCallback) {
            this.bitmapCallback = bitmapCallback;
            return this;
        }

        /**
         * Blank title, content and link become empty strings so later concatenation and the length
         * check for channel 4 never meet null, and a missing image URL is replaced by a default
         * one. Each call creates a new ShareContent and a new dispatcher.
         */
        public ShareDispatcher build() {
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = "http://images.example/image/app_share_pic.png";
            }
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            if (TextUtils.isEmpty(link)) {
                link = "";
            }
            ShareDispatcher shareDispatcher = new ShareDispatcher();
            com.minebex.common.share.ShareContent share = new com.minebex.common.share.ShareContent();
            share.channel = shareId;
            share.title = title;
            share.summary = content;
            share.imageUrl = imageUrl;
            share.targetUrl = link;
            share.allowSave = withThumbnail;
            share.image = bitmap;
            share.imagePath = tag;
            share.imageShare = useMiniProgram;
            share.enabled = allowFallback;
            share.tag = eventTag;
            share.miniProgramUserName = miniProgramId;
            share.miniProgramPath = miniProgramPath;
            share.miniProgramType = shareType;
            share.statInfo = interceptor;
            share.extra = bitmapCallback;
            share.imageUrls = imagePaths;
            shareDispatcher.callback = resultListener;
            shareDispatcher.setShareData(share);
            shareDispatcher.setHomeRoute(route);
            return shareDispatcher;
        }
    }


    /**
     * Mutable request state shared by all branches and by the asynchronous image-load callback;
     * share() returns at once while it is null.
     */
    private com.minebex.common.share.ShareContent shareData;
    /**
     * Receives every handler result after the "share" analytics event has been tracked.
     */
    private ShareChannel.ShareCallback callback;
    /**
     * Route opened by channel 7; nothing is started when it is empty.
     */
    private String homeRoute;

    public void setShareData(com.minebex.common.share.ShareContent shareData) {
        this.shareData = shareData;
    }

    public void setHomeRoute(String homeRoute) {
        this.homeRoute = homeRoute;
    }

    /**
     * Wraps the exception in a Throwable with a prefixed message, the original cause and the
     * original stack trace, then posts it to the crash reporter; any failure while reporting is
     * ignored.
     */
    private void reportError(Exception e){
        try {
            Throwable throwable = new Throwable("分享失败了：" + e.getMessage(), e.getCause());
            throwable.setStackTrace(e.getStackTrace());
            CrashReport.postCatchedException(throwable);
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps a platform name to a channel number, e.g. "weibo" to 4 and "saveimage" to 11, then
     * calls share(). An unknown or null name leaves channel at -1, and then nothing is shared or
     * tracked. No name maps to 9 or 10.
     */
    public void shareByName(Activity activity, String target, int copy, Map stat) {
        String platform = target;
        int channel = -1;
        if(TextUtils.equals(platform, "timeline")) {
            channel = 3;
        } else if(TextUtils.equals(platform, "weixin")) {
            channel = 2;
        } else if(TextUtils.equals(platform, "qzone")) {
            channel = 1;
        } else if(TextUtils.equals(platform, "qq")) {
            channel = 5;
        } else if(TextUtils.equals(platform, "weibo")) {
            channel = 4;
        } else if(TextUtils.equals(platform, "copy")) {
            channel = 6;
        } else if(TextUtils.equals(platform, "home")) {
            channel = 7;
        } else if(TextUtils.equals(platform, "sms")) {
            channel = 8;
        } else if (TextUtils.equals(platform, "erweima")) {
            channel = 13;
        } else if (TextUtils.equals(platform, "saveimage")) {
            channel = 11;
        } else if (TextUtils.equals(platform, "miniprogram")) {
            channel = 12;
        }
        if(channel != -1) {
            share(activity, channel, copy, stat);
        }
    }

    /**
     * Gives the label recorded as the "channel" property of event_share; 3, 9 and 10 share one
     * case.
     */
    public static String channelName(int channel) {
        switch (channel) {
            case 2:
                return "";
            case 3:
            case 9:
            case 10:
                return "";
            case 4:
                return "";
            case 1:
                return "";
            case 5:
                return "";
            case 6:
                return "";
            case 7:
                return "";
            case 8:
                return "";
            case 13:
                return "";
            case 12:
                return "";
            case 11:
                return "";
            default:
                return "";
        }
    }

    /**
     *
     * @param activity 当前界面
     * @param target 渠道 朋友圈、微信等
     */
    public void share(Activity activity, int target, int copy, Map stat) {
        // Returns before any tracking, so a dispatcher without data records nothing.
        if (shareData == null)
            return;
        // channel can differ from target from here on. Target 3 with a bitmap moves to 9, while
        // target 2 with a bitmap keeps its number and changes shareData instead.
        int channel = target;
        // 有图片时朋友圈改为图片分享
        if ((shareData.image != null) && (target == 3)) {
            channel = 9;
        } else if ((shareData.image != null) && (target == 2)) {
            // With allowFallback off, imageShare is forced on. With it on, the bitmap is dropped,
            // so the default branch loads imageUrl again. For example, target 2 with a bitmap and
            // allowFallback true gives image = null, then an asynchronous load of imageUrl.
            if (!shareData.enabled) {
                shareData.imageShare = true;
            } else {
                shareData.image = null;
            }
        }
        // createHandler can return null, and then no result callback is attached. In branches 1,
        // 5, 8 and default, calling a null handler throws inside the try blocks, so it is reported
        // like any other failure.
        ShareChannel shareApi = ShareManager.createHandler(channel);
        if (shareApi != null) {
            // Each handler result tracks a "share" event with status 0 on success and 1 on
            // failure, plus platform, title, URL, stat and the current page router, and only then
            // forwards to callback.
            shareApi.setCallback(new ShareChannel.ShareCallback() {
                @Override
                public void onResult(boolean success, String platform, ShareContent content, String message) {
                    Map shareProp = new HashMap();
                    shareProp.put("status", success ? 0 : 1);
                    shareProp.put("target_platform", platform);
                    shareProp.put("title", content.title);
                    shareProp.put("url", content.targetUrl);
                    shareProp.put("", stat);

                    if (PageSessionManager.getInstance().getCurrentPage() != null) {
                        shareProp.put("router", PageSessionManager.getInstance().getCurrentPage().router);
                    }
                    Analytics.getTracker().trackEvent("share", shareProp);/// 分享事件
                    if (callback != null) {
                        callback.onResult(success, platform, content, message);
                    }
                }
            });
        }
        switch (channel) {
            case 1:
            case 5:
            case 8:
                // Channels 1, 5 and 8 share at once with no image preparation; exceptions go to
                // reportError.
                try {
                    shareApi.share(activity, shareData);
                } catch (Exception e) {
                    reportError(e);
                    ShareUtils.showToast(activity, "");
                }
                break;
            case 6:
                // Text is label, a space, then targetUrl. shareId is used when it is set and copy
                // is non-zero, otherwise the title, otherwise the summary; e.g. title "Sale" with
                // link "u" copies "Sale u". No handler is needed, and the copied tip is always
                // shown.
                if(!TextUtils.isEmpty(shareData.channel) && copy != 0) {
                    ShareUtils.copyToClipboard(activity, shareData.channel + " " + shareData.targetUrl, shareData.channel);
                }else if (!TextUtils.isEmpty(shareData.title)) {
                    ShareUtils.copyToClipboard(activity, shareData.title + " " +
                        shareData.targetUrl, shareData.title);
                } else {
                    ShareUtils.copyToClipboard(activity, shareData.summary + " " +
                        shareData.targetUrl, shareData.title);
                }
                ShareUtils.showToastRes(activity, R.string.tip_info_been_copied_to_clipboard);
                break;
            case 7:
                // Opens the activity HBRouter resolves for homeRoute with tab 0 and a slide
                // transition.
                if(!TextUtils.isEmpty(homeRoute)) {
                    Intent intent = new Intent();
                    intent.setClass(activity, HBRouter.getActivityName("" + homeRoute));
                    intent.putExtra("tab", 0);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
                }
                break;
            case 11:
                // The new extra callback runs when the handler delivers the bitmap. It turns
                // fallback off, tags stat with share_img_type=saveimage and calls share() again
                // with target 2. If shareData.image is set by then, the target-2 rule forces
                // imageShare. The nested call tracks its own analytics.
                if(shareApi != null) {
                    shareData.extra = new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            shareData.enabled = false;
                            if (stat != null) {
                                stat.put("share_img_type", "saveimage");
                            }
                            share(activity, 2, copy, stat);//保存图片成功切换分享到微信好友
                        }
                    };
                    shareApi.share(activity, shareData);
                }
                break;
            default:
                if (channel == 4) {
                    // Summaries over 140 characters are cut to 137 plus "...", exactly 140; e.g. a
                    // 200-character summary becomes 140 characters.
                    if (shareData.summary.length() > 140) {
                        shareData.summary = shareData.summary.substring(0, 137) + "...";
                    }
                    shareData.summary = shareData.summary.contains("") ? shareData.summary :
                        shareData.summary + "";
                }
                // Shares at once when an image path or a bitmap is already present. Otherwise
                // imageUrl is loaded asynchronously and the share runs from the load callback,
                // after share() has returned and the events below have been tracked.
                if (!TextUtils.isEmpty(shareData.imagePath)) {
                    try {
                        shareApi.share(activity, shareData);
                    } catch (Exception e) {
                        reportError(e);
                        ShareUtils.showToast(activity, "");
                    }
                } else {
                    if (shareData.image != null) {
                        try {
                            shareApi.share(activity, shareData);
                        } catch (Exception e) {
                            reportError(e);
                            ShareUtils.showToast(activity, "");
                        }
                    } else {
                        ImageLoader.with(activity).load(shareData.imageUrl)
                                .listener(new ImageLoadListener() {
                                    @Override
                                    public void onLoadStarted(View view) {
                                    }

                                    @Override
                                    public void onLoadFailed(View view, String url, String message) {
                                        Log.e("ShareServer", url + " " + message);
                                        ShareUtils.showToast(activity, "");
                                        Map shareProp = new HashMap();
                                        shareProp.put("status", 1);
                                        shareProp.put("target_platform", "weixin");
                                        shareProp.put("title", shareData.title);
                                        shareProp.put("url", shareData.targetUrl);
                                        shareProp.put("", stat);
                                        if (PageSessionManager.getInstance().getCurrentPage() != null) {
                                            shareProp.put("router", PageSessionManager.getInstance().getCurrentPage().router);
                                        }
                                        Analytics.getTracker().trackEvent("share", shareProp);
                                    }

                                    @Override
                                    public void onLoadSuccessed(View view, String url, Object result) {
                                        // Results that are not a Bitmap are ignored with no
                                        // report; a Bitmap is stored on shareData before sharing,
                                        // so a later call reuses it.
                                        if (result != null && (result instanceof Bitmap)) {
                                            try {
                                                shareData.image = ((Bitmap) result);
                                                shareApi.share(activity, shareData);
                                            } catch (Exception e) {
                                                reportError(e);
                                                ShareUtils.showToast(activity, "");
                                            }
                                        }
                                    }
                                }).start();
                    }
                }
                break;
        }
        // 分享事件、点击事件
        final Map<Integer, String> channelName = new HashMap<>();
        channelName.put(1, "");
        channelName.put(2, "");
        channelName.put(3, "");
        channelName.put(9, "");
        channelName.put(10, "");
        channelName.put(4, "");
        channelName.put(5, "");
        channelName.put(6, "");
        channelName.put(7, "");
        channelName.put(8, "");
        channelName.put(13, "");
        channelName.put(11, "");
        channelName.put(12, "");
        // The click event needs a non-empty stat and a non-empty label for the final channel, not
        // for the requested target.
        if (stat != null && stat.size() > 0&&!TextUtils.isEmpty(channelName.get(channel))) { // 需要埋点
            Map clickProp = new HashMap();
            if (PageSessionManager.getInstance().getCurrentPage() != null) {
                clickProp.put("router", PageSessionManager.getInstance().getCurrentPage().router);
            }
            clickProp.put("e_name", "");
            clickProp.put("title", channelName.get(channel));
            clickProp.put("", stat);
            Analytics.getTracker().trackEvent("event_click", clickProp);
        }
        // event_share is tracked for every call that gets past the null check, whatever the branch
        // did, including channels without a handler.
        Map sharePro = new HashMap();
        if (PageSessionManager.getInstance().getCurrentPage() != null) {
            sharePro.put("router", PageSessionManager.getInstance().getCurrentPage().router);
            // tab and url are copied from the current page params only when present.
            Map prop = PageSessionManager.getInstance().getCurrentPage().params;
            if (prop != null && prop.get("tab") != null) {
                sharePro.put("tab", prop.get("tab"));
            }
            if (prop != null && prop.get("url") != null) {
                sharePro.put("url", prop.get("url"));
            }
        }
        sharePro.put("e_name", "调用分享组件");
        sharePro.put("share_link", shareData.targetUrl);
        sharePro.put("channel", channelName(channel));
        if (stat != null && !stat.isEmpty()) {
            sharePro.put("", stat);
        }
        Analytics.getTracker().trackEvent("event_share", sharePro);
    }
}
