/*
 * Handles a share request from a web page: it reads the share parameters from JSON, then either
 * shares straight to the one listed platform or shows a platform grid and shares to the one
 * tapped. goShare decides what to send for the chosen platform: a link image, a bitmap from the
 * rendered share canvas or a base64 image. It then applies the per-platform entries from
 * platform_overrides before dispatching. For a timeline share with several images, the image
 * download and the canvas render are two async events, and whichever finishes second saves the
 * canvas bitmap, appends it to the image list and starts the share. Results go back to the page
 * through the HybridCallback kept in mCallback, which also receives permission and download
 * notices.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbautumn.share.TimeoutTask;
import com.minebex.common.share.ShareContent;
import com.minebex.common.share.core.BitmapCallback;
import com.minebex.common.share.core.ShareCallback;
import com.minebex.common.share.core.ShareDispatcher;
import com.minebex.common.share.core.ShareLauncher;
import com.minebex.common.share.view.ShareDialogBuilder;
import com.minebex.common.share.view.ShareGridAdapter;
import com.valsaro.android.hbhybrid.ActivityCallbacks;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.ListenerRegistrar;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.AutumnShareActivity;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.utils.PermissionUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.support.PermissionChecker;

/**
 * 分享
 */
public class HybridActionShare implements HybridAction, ActivityCallbacks.PermissionResultListener,
        ActivityCallbacks.ShareListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code arriving there is ignored.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final int WAIT_AUTUMN_TIME = 600;
    /**
     * The multi-image timeline path asks for this pair before launching, because saveBitmap2Local
     * writes the rendered canvas to external storage.
     */
    private static final String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Callback of the most recent non-prepare doAction call. shareSuccess, the permission
     * callbacks and onPrepare all report through it, so a newer request also receives results
     * still pending from an older one.
     */
    private HybridCallback mCallback;
    /**
     * Name of the platform actually chosen, and the value shareSuccess reports. It is left
     * unchanged when the dialog sends a code the switch does not map.
     */
    private String mPlatForm;
    private AutumnShareActivity mWebBaseActivity;
    /**
     * Holds the calling context without keeping it alive; onRequestPermissionsResult does nothing
     * once it has been cleared.
     */
    private WeakReference<Context> mWeakContext;
    /**
     * Folder that saveBitmap2Local writes into, fixed when the object is built.
     */
    private String mRootPath = Environment.getExternalStorageDirectory()
            + "/Pictures";

    /**
     * Set when the canvas render finishes or changes state. It is paired with
     * mImagesDownloadFinish so that whichever of the two events comes second does the
     * save-and-start step.
     */
    private boolean mAtmnRenderFinish;
    private boolean mImagesDownloadFinish;
    /**
     * Task of the current multi-image launch; AutumnRenderCallback uses it to save the bitmap and
     * start sharing when rendering ends after the download.
     */
    private MultiImageShareCallback mWxMultiImageShareCallBack;

    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, HybridCallback callback) {
        // Both rendezvous flags are reset on every call, so a render or download finished for an
        // earlier request does not count for this one.
        mAtmnRenderFinish = false;
        mImagesDownloadFinish = false;
        if (context instanceof AutumnShareActivity) {
            mWebBaseActivity = (AutumnShareActivity) context;
            // Clears listeners of this class on the activity; this instance registers itself again
            // further down.
            mWebBaseActivity.removeAllSpecifyListener(HybridActionShare.class);
        }
        // Kept in a field because goShare, getOverridesModel and the multi-image callbacks read it
        // later, possibly after this call has returned.
        mParams = params;
        mWeakContext = new WeakReference<>(context);
        // A prepare-only call renders the template and returns without replacing mCallback or
        // reporting any result.
        if (params.optBoolean("template_prepare")) {
            //只是预渲染模板
            startAutumn(params, webView, null);
        } else {
            if (shareMultiPicToTimeLineScene(params)) {
                //微信多图分享模板渲染超时检测
                Handler handler = (context instanceof CommonActivity) ? ((CommonActivity) context).getHandler() : null;
                // The handler comes from CommonActivity; any other context gives the timeout task
                // a null handler. Rendering starts here so it can run while the images are later
                // downloaded.
                startAutumn(params, webView, new AutumnRenderCallback(handler));
            }
            // The listener is registered on the first call, and again on each call whose listeners
            // were dropped above. Other calls reuse that registration and only replace the callback.
            if ((mCallback == null || context instanceof AutumnShareActivity) && context instanceof ListenerRegistrar) {
                ((ListenerRegistrar) context).addListener(this);
            }
            mCallback = callback;
            String title = params.optString("title");
            // An empty title falls back to the page title, and an empty description falls back to
            // the app summary string.
            if (TextUtils.isEmpty(title) && webView != null) {
                title = webView.getTitle();
            }
            String desc = params.optString("desc");
            if (TextUtils.isEmpty(desc)) {
                desc = context.getString(R.string.summary);
            }
            mImage = params.optString("image");
            if (TextUtils.isEmpty(mImage)) {
                // A missing image ends the action with an error and nothing is shared; url,
                // platforms and the other keys are never read.
                callback.actionDidFinish(HybridActionError.getInvalidParamError("image"), null);
            } else {
                String url = params.optString("url");
                final String miniProgramId = params.optString("mini_program_id");
                final String miniProgramPath = params.optString("mini_program_path");

                // An empty url falls back to the WebView's current URL; with no WebView it stays
                // empty.
                if (TextUtils.isEmpty(url) && webView != null) {
                    url = webView.getUrl();
                }
                String showTosat = params.optString("showToast");
                boolean showTosatB = true;
                // showToast counts as true unless it is set to something other than the exact
                // string "true", so "false", "0" and "TRUE" all give false. The value is passed to
                // setWithThumbnail in goShare.
                if (!TextUtils.isEmpty(showTosat) && !showTosat.equals("true")) {
                    showTosatB = false;
                }

                String multiImagesCallback = params.optString("multi_images_callback");
                // Only "1" or "true" enable the "multi_images_downloaded" report in
                // MultiImageShareCallback.onPrepare.
                isMultiImagesCallback = (TextUtils.equals(multiImagesCallback, "1") || TextUtils.equals(multiImagesCallback, "true"));

                // "platforms" must be present. When it is missing, the action ends with an
                // invalid-param error.
                JSONArray jsonArray = params.optJSONArray("platforms");
                if (jsonArray == null) {
                    callback.actionDidFinish(HybridActionError.getInvalidParamError("platforms"), null);
                    return;
                }
                String platForms = "";
                // Joins the entries with underscores, e.g. ["weixin","timeline"] gives
                // "weixin_timeline", which is the string handed to the grid dialog; an entry that
                // getString rejects is skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        platForms += jsonArray.getString(i);
                        if (i < jsonArray.length() - 1) {
                            platForms += "_";
                        }
                    } catch (JSONException e) {
                    }
                }
                String imageBase64 = params.optString("image_base64_encoded");
                if (!TextUtils.isEmpty(imageBase64)) {
                    // Strips a data-URI prefix, e.g. "data:image/png;base64,AAAA" becomes "AAAA",
                    // because goShare decodes the bare payload with Base64.decode.
                    imageBase64 = imageBase64.replaceAll("^data:image/(jpeg|jpg|png|gif|bmp|vnd.microsoft.icon);base64,", "");
                } else {
                    imageBase64 = "";
                }
                String detailImage = params.optString("detail_image");
                if (jsonArray.length() == 1) {
                    // With one entry, the joined string is that platform's name, so it serves as
                    // both the reported result and the goShare target; no dialog is shown and no
                    // interceptor or bitmap callback is passed.
                    mPlatForm = platForms;
                    // 只有一个分享渠道的时候直接跳转到分享界面
                    goShare(platForms, context, detailImage, imageBase64, desc, url, title, showTosatB, miniProgramId, miniProgramPath, null, null);
                } else {
                    ShareDialogBuilder builder = new ShareDialogBuilder();
                    String tip = params.optString("tip");
                    JSONObject headTemplate = params.optJSONObject("head_template");
                    JSONObject headTemplateData = params.optJSONObject("head_template_data");
                    // A head template needs both of its parts plus an AutumnShareActivity to
                    // render into. If both parts are given but the activity is missing, no header
                    // is shown and tip is ignored.
                    if (headTemplate != null && headTemplateData != null) {
                        //设置头部运营模板
                        if (mWebBaseActivity != null) {
                            RelativeLayout headerView = new RelativeLayout(context);
                            headerView.setLayoutParams(new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
                            headerView.setGravity(Gravity.CENTER_HORIZONTAL);
                            mWebBaseActivity.createAtmnView(headerView, headTemplate, headTemplateData);
                            builder.setHeaderView(headerView);
                        }
                    } else {
                        //设置头部说明文字
                        if (!TextUtils.isEmpty(tip)) {
                            View headerView = LayoutInflater.from(context).inflate(R.layout.compat_layout_invite_fans_share_title, null, false);
                            TextView title_txt = (TextView) headerView.findViewById(R.id.tv_tip);
                            // Newlines in tip become <br> so that Html.fromHtml keeps the line
                            // breaks.
                            title_txt.setText(Html.fromHtml(parseContent(tip)));
                            builder.setHeaderView(headerView);
                        }
                    }

                    // Final copies for the dialog listener, which runs after this method has
                    // returned.
                    final String contentF = desc;
                    final String link = url;
                    final String titleF = title;
                    final boolean withThumbnailF = showTosatB;
                    final String imageBase64F = imageBase64;
                    final String detailImageF = detailImage;
                    builder.show(context, platForms, new ShareGridAdapter.ShareDialogListener() {
                        @Override
                        public void onShareDialogClick(int code) {
                            boolean isSaveImage = false;
                            // Maps the grid code to a platform name, with 3 and 9 both meaning
                            // timeline. An unmapped code leaves mPlatForm as it was, so goShare
                            // gets the previous value, or null on a first call.
                            switch (code) {
                                case 1:
                                    mPlatForm = "qzone";
                                    break;
                                case 2:
                                    mPlatForm = "weixin";
                                    break;
                                case 3:
                                case 9:
                                    mPlatForm = "timeline";
                                    break;
                                case 4:
                                    mPlatForm = "weibo";
                                    break;
                                case 5:
                                    mPlatForm = "qq";
                                    break;
                                case 6:
                                    mPlatForm = "copy";
                                    break;
                                case 11:
                                    mPlatForm = "saveimage";
                                    isSaveImage = true;
                                    break;
                            }

                            ShareCallback saveImageCallBack = null;
                            BitmapCallback bitmapCallback = null;
                            // Only the save-image choice gets an interceptor and a bitmap
                            // callback; every other platform passes null for both.
                            if (isSaveImage) {
                                // Overrides are read on each click. The save_event_click and
                                // save_event_close maps are sent to the tracker as "event_click"
                                // events on start and on finish, when they are non-empty.
                                final PlatformOverrides saveImageOverrides = getOverridesModel("saveimage");
                                saveImageCallBack = new ShareCallback() {
                                    @Override
                                    public void onStart() {
                                        if (saveImageOverrides.saveEventClick != null && !saveImageOverrides.saveEventClick.isEmpty()) {
                                            AnalyseTracker.getInstance().trackEvent("event_click", saveImageOverrides.saveEventClick);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String message) {

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onFinish() {
                                        if (saveImageOverrides.saveEventClose != null && !saveImageOverrides.saveEventClose.isEmpty()) {
                                            AnalyseTracker.getInstance().trackEvent("event_click", saveImageOverrides.saveEventClose);
                                        }
                                    }
                                };

                                // When the save flow returns a bitmap, it is stored in mBitmap and
                                // goShare runs again for "weixin", so shareSuccess then reports
                                // "weixin". goShare may still replace or drop that bitmap; for
                                // example, the weixin default of forceLinkShare clears it. A null
                                // bitmap does nothing.
                                bitmapCallback = new BitmapCallback() {
                                    @Override
                                    public void onBitmapReady(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            mPlatForm = "weixin";
                                            mBitmap = bitmap;
                                            goShare(mPlatForm, context, detailImageF, imageBase64F, contentF, link, titleF, withThumbnailF, miniProgramId, miniProgramPath, null, null);
                                        }
                                    }
                                };
                            }
                            goShare(mPlatForm, context, detailImageF, imageBase64F, contentF, link, titleF, withThumbnailF, miniProgramId, miniProgramPath, saveImageCallBack, bitmapCallback);

                        }

                        @Override
                        public void onShareDialogDismiss() {

                        }
                    });
                }
            }
        }
    }

    JSONObject mParams;
    /**
     * Image URL given to the share request. It starts as the "image" parameter, and goShare may
     * swap it for detail_image, an override image_url or back to "image".
     */
    String mImage;
    /**
     * This bitmap and isShareBitmap live across goShare calls, which never reset them up front. A
     * platform with no branch of its own, such as "qq", shares with whatever an earlier call left
     * there.
     */
    Bitmap mBitmap = null;
    /**
     * Passed to setUseMiniProgram; goShare sets it true whenever it settles on a bitmap or a
     * replacement image.
     */
    boolean isShareBitmap = false;
    boolean isMultiImagesCallback = false; // localshareimage 是否在下载图片后调用回调

    /**
     * Starts rendering the share canvas through the activity, passing one QR link per platform.
     * Each link is that platform's override url if non-empty, else the request url, else the
     * WebView's URL. Without an AutumnShareActivity nothing is rendered and the timeout task is
     * never handed on.
     */
    private void startAutumn(JSONObject params, WebView webView, TimeoutTask callback) {
        JSONObject template = params.optJSONObject("template");
        JSONObject templateData = params.optJSONObject("template_data");
        int qrImageSize = params.optInt("qr_image_size");
        String link = params.optString("url");

        String url;
        PlatformOverrides saveImageOverrides = getOverridesModel("saveimage");
        if (!TextUtils.isEmpty(saveImageOverrides.url)) {
            url = saveImageOverrides.url;
        } else {
            url = link;
        }
        if (TextUtils.isEmpty(url) && webView != null) {
            url = webView.getUrl();
        }
        String linkSaveImage = url;

        PlatformOverrides timelineOverrides = getOverridesModel("timeline");
        if (!TextUtils.isEmpty(timelineOverrides.url)) {
            url = timelineOverrides.url;
        } else {
            url = link;
        }
        if (TextUtils.isEmpty(url) && webView != null) {
            url = webView.getUrl();
        }
        String linkTimeline = url;

        PlatformOverrides weixinOverrides = getOverridesModel("weixin");
        if (!TextUtils.isEmpty(weixinOverrides.url)) {
            url = weixinOverrides.url;
        } else {
            url = link;
        }
        if (TextUtils.isEmpty(url) && webView != null) {
            url = webView.getUrl();
        }
        String linkWeixin = url;

        // The list is built in the fixed order saveimage, timeline, weixin.
        List<String> qrCodeUrls = new ArrayList<>();
        qrCodeUrls.add(linkSaveImage);
        qrCodeUrls.add(linkTimeline);
        qrCodeUrls.add(linkWeixin);
        if (mWebBaseActivity != null) {
            mWebBaseActivity.createShareView(template, templateData, qrCodeUrls, qrImageSize, callback);
        }
    }

    /**
     * Works out what to send for one platform and dispatches it. First the platform branch picks
     * an image or bitmap. Then, if present, the top-level base64 image, the override image_url,
     * the override base64 image and force_link_share each replace what came before, so the last
     * one that applies wins. context must be an Activity because it is cast for shareByName.
     */
    private void goShare(String platform, Context context, String detailImage, String imageBase64, String desc,
                         String url, String title, boolean withThumbnailF, String miniProgramId, String miniProgramPath,
                         ShareCallback shareCallback, BitmapCallback bitmapCallback) {
        if (TextUtils.equals(platform, "weixin")) {
            // 分享到微信好友
            if (!TextUtils.isEmpty(miniProgramId) && !TextUtils.isEmpty(miniProgramPath)) {
                // 如果是分享小程序 只支持分享默认图
                isShareBitmap = false;
                // In a mini-program share isShareBitmap stays false, and detail_image only swaps
                // the URL.
                if (!TextUtils.isEmpty(detailImage)) {
                    mBitmap = null;
                    mImage = detailImage;
                }
            } else if (!TextUtils.isEmpty(detailImage)) {
                isShareBitmap = true;
                mBitmap = null;
                mImage = detailImage;
            } else { // 如果image为空，则从画布中获取Bitmap
                if (mWebBaseActivity != null) {
                    // Bitmap from the rendered canvas; a null result leaves isShareBitmap as it
                    // was.
                    mBitmap = mWebBaseActivity.getShareBitmap(2);
                }
                if (mBitmap != null) {
                    isShareBitmap = true;
                }
            }
        } else if (TextUtils.equals(platform, "timeline")) {
            // 分享到微信朋友圈
            miniProgramId = "";
            // Timeline never carries mini-program data, whatever the caller passed.
            miniProgramPath = "";
            List<String> multiImageUrls = getMultiImageUrls();
            String multiTitle = mParams.optString("multi_title");
            if (!TextUtils.isEmpty(detailImage)) {
                isShareBitmap = true;
                mBitmap = null;
                mImage = detailImage;
            } else if (multiImageUrls.size() > 0) {// 如果image为空，选择多图分享
                // When the template keys and share_link are present, storage permission is needed
                // first because the rendered canvas is saved to disk; otherwise the images launch
                // at once.
                if (shareMultiPicToTimeLineScene(mParams)) {
                    checkPermission(context, multiImageUrls, multiTitle);
                } else {
                    showMultiImages(context, multiImageUrls, multiTitle);
                }
                // The multi-image launch takes the place of the single share, so no request is
                // built and nothing below runs.
                return;
            } else { // 如果multi_images为空，则从画布中获取Bitmap
                if (mWebBaseActivity != null) {
                    mBitmap = mWebBaseActivity.getShareBitmap(1);
                }
                if (mBitmap != null) {
                    isShareBitmap = true;
                }
            }
        } else if (TextUtils.equals(platform, "saveimage")) {
            // 保存到本地相册
            if (mWebBaseActivity != null) {
                mBitmap = mWebBaseActivity.getShareBitmap(0);
            }
            if (mBitmap != null) {
                isShareBitmap = true;
            }
        }
        // The top-level base64 image applies to every platform. If it fails to decode, mBitmap
        // becomes null while isShareBitmap keeps its earlier value.
        if (!TextUtils.isEmpty(imageBase64)) {
            byte[] data = Base64.decode(imageBase64, Base64.DEFAULT);
            if (data != null) {
                mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (mBitmap != null) {
                    isShareBitmap = true;
                }
            }
        }

        // A platform without overrides gets the blank model, except that "weixin" still has
        // forceLinkShare true.
        PlatformOverrides platformOverrides = getOverridesModel(platform);
        if (!TextUtils.isEmpty(platformOverrides.imageUrl)) {
            mImage = platformOverrides.imageUrl;
            isShareBitmap = true;
            mBitmap = null;
        }

        if (!TextUtils.isEmpty(platformOverrides.imageBase64Encoded)) {
            byte[] data = Base64.decode(platformOverrides.imageBase64Encoded, Base64.DEFAULT);
            if (data != null) {
                mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (mBitmap != null) {
                    isShareBitmap = true;
                }
            }
        }

        // force_link_share undoes every image choice above and falls back to the request's "image"
        // URL with no bitmap. It defaults to true for "weixin", so a weixin friend share is a link
        // share unless an override sets it to false.
        if (platformOverrides.forceLinkShare) {
            mImage = mParams.optString("image");
            isShareBitmap = false;
            mBitmap = null;
        }

        // A non-empty override title, desc or url beats the value passed in; an override that is
        // present but empty keeps the passed value.
        ShareDispatcher.ShareRequestBuilder builder = new ShareDispatcher.ShareRequestBuilder()
                .setContent(TextUtils.isEmpty(platformOverrides.desc) ? desc : platformOverrides.desc)
                .setLink(TextUtils.isEmpty(platformOverrides.url) ? url : platformOverrides.url)
                .setImageUrl(mImage)
                .setTitle(TextUtils.isEmpty(platformOverrides.title) ? title : platformOverrides.title)
                .setWithThumbnail(withThumbnailF)
                .setUseMiniProgram(isShareBitmap)
                .setBitmap(mBitmap)
                .setMiniProgramId(miniProgramId)
                .setMiniProgramPath(miniProgramPath)
                .setInterceptor(shareCallback)
                .setBitmapCallback(bitmapCallback);
        ShareDispatcher request = builder.build();
        // The override's kvs map goes along as extra data; it is null when the override has none.
        request.shareByName((Activity) context, platform, 0, platformOverrides.kvs);

    }

    /**
     * 分享结果
     */
    @Override
    public void shareSuccess(boolean isShare) {
        // Reports the platform name held in mPlatForm whatever isShare says; nothing is reported
        // if no platform was picked or no callback is set.
        if (mCallback != null && mPlatForm != null) {
            mCallback.actionDidFinish(null, mPlatForm);
        }
    }

    private void showMultiImages(Context context, List<String> multiImageUrls, String multiTitle) {
        // Kept in a field so that AutumnRenderCallback can finish the launch when rendering
        // completes after the download.
        mWxMultiImageShareCallBack = new MultiImageShareCallback();
        ShareLauncher.launch(context, multiImageUrls, multiTitle, mWxMultiImageShareCallBack);
    }

    /**
     * Reads multi_images as strings. A missing array gives an empty list, and bad entries are
     * skipped with a stack trace.
     */
    private List<String> getMultiImageUrls() {
        JSONArray array = mParams.optJSONArray("multi_images");
        List<String> imageUrls = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    imageUrls.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageUrls;
    }

    /**
     * Per-platform replacements read from platform_overrides.<platform>. When the platform entry
     * exists, a missing text field is "" rather than null, and each map is null when its key is
     * absent.
     */
    public static class PlatformOverrides {
        public final String title;
        public final String desc;
        public final String url;
        public final String imageUrl;
        public boolean forceLinkShare;
        public String imageBase64Encoded;

        public Map<String, Object> kvs;
        public Map<String, Object> saveEventClick;
        public Map<String, Object> saveEventClose;

        public PlatformOverrides(String title, String desc, String url, String imageUrl,
                                 boolean forceLinkShare, Map kvs, Map saveEventClick, Map saveEventClose, String imageBase64Encoded) {
            this.title = title;
            this.desc = desc;
            this.url = url;
            this.imageUrl = imageUrl;
            this.forceLinkShare = forceLinkShare;
            this.kvs = kvs;
            this.saveEventClick = saveEventClick;
            this.saveEventClose = saveEventClose;
            this.imageBase64Encoded = imageBase64Encoded;
        }

        /**
         * Blank model used when no override exists; getOverridesModel then sets forceLinkShare
         * itself.
         */
        public PlatformOverrides() {
            this.title = null;
            this.desc = null;
            this.url = null;
            this.imageUrl = null;
            this.forceLinkShare = false;
            this.kvs = null;
            this.saveEventClick = null;
            this.saveEventClose = null;
            this.imageBase64Encoded = null;
        }
    }

    /**
     * Builds the overrides for one platform from mParams. For example,
     * {"platform_overrides":{"timeline":{"url":"u","force_link_share":true}}} gives a timeline
     * model with url "u". An empty or null platform, or no mParams, gives the blank model.
     */
    private PlatformOverrides getOverridesModel(String platform) {
        PlatformOverrides platformOverrides = new PlatformOverrides();
        platformOverrides.forceLinkShare = TextUtils.equals(platform, "weixin");

        if (mParams != null && !TextUtils.isEmpty(platform)) {
            JSONObject platformOverridesJson = mParams.optJSONObject("platform_overrides");
            if (platformOverridesJson != null) {
                JSONObject obj = platformOverridesJson.optJSONObject(platform);
                if (obj != null) {
                    String title = obj.optString("title");
                    String desc = obj.optString("desc");
                    String url = obj.optString("url");
                    String imageUrl = obj.optString("image_url");
                    String imageBase64Encoded = obj.optString("image_base64_encoded");
                    if (!TextUtils.isEmpty(imageBase64Encoded)) {
                        // Same data-URI stripping as for the top-level base64 image.
                        imageBase64Encoded = imageBase64Encoded.replaceAll("^data:image/(jpeg|jpg|png|gif|bmp|vnd.microsoft.icon);base64,", "");
                    }
                    // A missing force_link_share takes the same weixin-only default as the blank
                    // model.
                    boolean forceLinkShare = obj.optBoolean("force_link_share", TextUtils.equals(platform, "weixin"));
                    Map<String, Object> kvsM = getStringObjectMap(obj, "kvs");
                    Map<String, Object> saveEventClick = getStringObjectMap(obj, "save_event_click");
                    Map<String, Object> saveEventClose = getStringObjectMap(obj, "save_event_close");

                    platformOverrides = new PlatformOverrides(title, desc, url, imageUrl, forceLinkShare, kvsM, saveEventClick, saveEventClose, imageBase64Encoded);
                }
            }
        }
        return platformOverrides;
    }

    /**
     * Copies one nested JSON object into a map. The result is null when the key is missing or not
     * an object, and empty when the object has no keys; values keep their JSON types.
     */
    private Map<String, Object> getStringObjectMap(JSONObject jsonObject, String key) {
        JSONObject obj = jsonObject.optJSONObject(key);
        Map<String, Object> kvsM = null;
        if (obj != null) {
            try {
                kvsM = new HashMap<>();
                Iterator<String> itr = obj.keys();
                while (itr.hasNext()) {
                    String kk = itr.next();
                    kvsM.put(kk, obj.opt(kk));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return kvsM;
    }

    private String parseContent(String input) {
        if (!TextUtils.isEmpty(input)) {
            return input.replace("\n", "<br>");
        }
        return input;
    }

    /**
     * With the permission already held, the images launch at once. Otherwise, on API 23+ with an
     * Activity, the request goes out and onRequestPermissionsResult resumes the flow. In any other
     * case nothing happens and nothing is reported.
     */
    private void checkPermission(Context context, List<String> multiImageUrls, String multiTitle) {
        if (PermissionChecker.hasPermissions(context, PERMISSION_STORAGE)) {
            showMultiImages(context, multiImageUrls, multiTitle);
        } else if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((Activity) context).requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
        }
    }

    /**
     * True only when all four keys are present; their values are not checked. It marks the
     * multi-image timeline case, which waits for both the canvas render and the image download.
     */
    private boolean shareMultiPicToTimeLineScene(JSONObject params) {
        return params.has("multi_images")
                && params.has("template")
                && params.has("template_data")
                && params.has("share_link");
    }

    /**
     * Writes the bitmap as a full-quality JPEG into mRootPath and asks the media scanner to index
     * it. The file name is an md5 of the current millisecond, so two saves in the same millisecond
     * use the same file. A null bitmap gives an empty path, and on a write failure the bitmap is
     * recycled.
     */
    private String saveBitmap2Local(Context context, Bitmap rotateBmp) {
        String result = "";
        if (rotateBmp == null) {
            return result;
        }

        String fileName = SecurityUtils.md5((System.currentTimeMillis() + "").getBytes()) + ".jpg";
        File destFile = new File(mRootPath, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(destFile);
            rotateBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.fromFile(destFile));
            context.sendBroadcast(localIntent);

        } catch (Exception e) {
            e.printStackTrace();
            rotateBmp.recycle();
            return result;
        }
        // The path is returned only when the write succeeded; a failed write gives an empty path.
        result = destFile.getAbsolutePath();
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mWeakContext != null) {
            Context context = mWeakContext.get();
            if (context != null) {
                PermissionCallback callback = new PermissionCallback();
                switch (requestCode) {
                    case REQUEST_STORAGE:
                        try {
                            int sdkVersion = PermissionChecker.getTargetSdkVersion(context);
                            // An app targeting below API 23 that still lacks the permission goes
                            // straight to the rationale dialog.
                            if (sdkVersion < Build.VERSION_CODES.M
                                    && !PermissionChecker.hasPermissions(context, PERMISSION_STORAGE)) {
                                PermissionUtils.showPermissionRationale((Activity) context, R.string.string_permission_external_storage, false, callback);
                            } else {
                                if (PermissionChecker.verifyPermissions(grantResults)) {
                                    showMultiImages(context, getMultiImageUrls(), mParams.optString("multi_title"));
                                } else {
                                    if (PermissionChecker.shouldShowRationale((Activity) context, PERMISSION_STORAGE)) {
                                        PermissionUtils.showPermissionRationale((Activity) context, R.string.string_permission_external_storage, false, callback);
                                    } else {
                                        PermissionUtils.showPermissionRationale((Activity) context, R.string.string_permission_external_storage, false, callback);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                        break;
                    default:
                        //nop
                        break;
                }
            }
        }
    }

    /**
     * Ends the action with "permission_allowed" or "permission_denied" as the result string
     * instead of a platform name.
     */
    private class PermissionCallback implements PermissionUtils.Callback {
        @Override
        public void onAllowed() {
            if (mCallback != null) {
                mCallback.actionDidFinish(null, "permission_allowed");
            }
        }

        @Override
        public void onDenied() {
            if (mCallback != null) {
                mCallback.actionDidFinish(null, "permission_denied");
            }
        }
    }

    /**
     * Launch task for multi-image timeline sharing. ShareLauncher calls execute with the content
     * to share. In the template case the share starts only once the canvas has rendered too, with
     * the saved canvas image appended to the image list.
     */
    private class MultiImageShareCallback extends ShareLauncher.ShareTask {

        /**
         * Held until AutumnRenderCallback can add the canvas image to it.
         */
        private ShareContent shareData;

        @Override
        public void execute(Context context, ShareContent shareData) {
            // Whichever comes second, this call or the render finishing, runs saveAndAddBitmap and
            // start. If rendering is not done yet, this only records the content and waits.
            if (shareMultiPicToTimeLineScene(mParams)) {
                this.shareData = shareData;
                mImagesDownloadFinish = true;
                if (mAtmnRenderFinish) {
                    Bitmap bitmap = mWebBaseActivity.getShareBitmap(1);
                    saveAndAddBitmap(context, shareData, bitmap);
                    start();
                }
            } else {
                start();
            }
        }

        @Override
        public void onPrepare() {
            // Reports "multi_images_downloaded" only when multi_images_callback asked for it.
            if (isMultiImagesCallback && mCallback != null) {
                mCallback.actionDidFinish(null, "multi_images_downloaded");
            }
        }

        @Override
        public void onCount(int shareCount) {
            //do nothing
        }

        /**
         * A failed or skipped save leaves the image list unchanged, so the share goes on without
         * the canvas image.
         */
        private void saveAndAddBitmap(Context context, ShareContent shareData, Bitmap bitmap) {
            String localShareBmpPath = saveBitmap2Local(context, bitmap);
            if (!TextUtils.isEmpty(localShareBmpPath)) {
                shareData.imageUrls.add(localShareBmpPath);
            }
        }
    }

    /**
     * Timeout task handed to the canvas render; both of its outcomes mark rendering as done.
     */
    private class AutumnRenderCallback extends TimeoutTask {

        public AutumnRenderCallback(Handler handler) {
            super(handler);
        }

        @Override
        public void onFinish() {
            mAtmnRenderFinish = true;
            // If execute has already recorded the content, this is the second event, so it saves
            // the canvas image and starts the share.
            if (mImagesDownloadFinish) {
                Bitmap bitmap = mWebBaseActivity.getShareBitmap(1);
                mWxMultiImageShareCallBack.saveAndAddBitmap(mWebBaseActivity, mWxMultiImageShareCallBack.shareData, bitmap);
                mWxMultiImageShareCallBack.start();
            }
        }

        @Override
        public void onStateChanged(int state) {
            // On a state change, the share starts without the rendered bitmap, if
            // mWxMultiImageShareCallBack exists already.
            mAtmnRenderFinish = true;
            if (mWxMultiImageShareCallBack != null) {
                mWxMultiImageShareCallBack.start();
            }
        }

    }
}
