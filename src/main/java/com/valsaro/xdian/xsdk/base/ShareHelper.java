/*
 * Runs one share flow. share stores the model and template, then prepareShare shows a loading
 * dialog and asks ShareImageGenerator to render images for the timeline and saveimage channels.
 * When rendering finishes or changes state, control moves to shareByChannel: a single channel name
 * goes straight to onShareDialogClick, while names joined by underscores open a ShareDialogBuilder
 * dialog whose clicks return to that same method. onShareDialogClick hands the text, link and any
 * rendered bitmap to the hosting CommonActivity. The model, template and rendered channel list are
 * shared state that each share call overwrites.
 */
package com.valsaro.xdian.xsdk.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minebex.common.share.core.ShareDispatcher;
import com.minebex.common.share.view.ShareDialogBuilder;
import com.minebex.common.share.view.ShareGridAdapter;
import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.share.ShareImageGenerator;
import com.minebex.android.hbautumn.share.TimeoutTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.xdian.xsdk.R;
import com.valsaro.xdian.xsdk.share.BxShareInfo;
import com.valsaro.xdian.xsdk.share.BxShareModel;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享工具类
 */
public class ShareHelper implements ShareGridAdapter.ShareDialogListener{
    protected Context context;
    private Autumn shareCore;
    private ShareImageGenerator shareExecutor;
    private List<String> shareChannels;
    private ShareDialogBuilder shareDialog;
    private LoadingDialog loadingDialog;
    private String loadingMessage = null;

    // 当前分享信息
    protected BxShareModel shareModel;
    private JsonElement templateData;
    private String templateName;

    /**
     * Maps channel names from the model's channel string to the integer codes passed to
     * onShareDialogClick and shareToPlatform; names not in the map yield -1.
     */
    private static HashMap<String, Integer> channelCodes = new HashMap<String, Integer>(32);

    static {
        channelCodes.put("timeline", 3);
        channelCodes.put("weixin", 2);
        channelCodes.put("qzone", 1);
        channelCodes.put("qq", 5);
        channelCodes.put("weibo", 4);
        channelCodes.put("copy", 6);
        channelCodes.put("home", 7);
        channelCodes.put("sms", 8);
        channelCodes.put("erweima", 13);
        channelCodes.put("saveimage", 11);
        channelCodes.put("miniprogram", 12);
    }


    public ShareHelper(Context context) {
        this.context = context;
        // shareCore is built once per helper and released by dismiss.
        shareCore = new Autumn.Builder().build(context);
    }

    /* 外部调用 */
    public void share(BxShareInfo shareInfo) {
        applyShareInfo(shareInfo);
        // applyShareInfo must run first, because the rest of the flow reads shareModel and
        // templateName.
        prepareShare();
    }

    /**
     * 保存分享信息及模板
     */
    protected void applyShareInfo(BxShareInfo shareInfo) {
        shareModel = shareInfo.mBxShareModel;
        templateName = shareInfo.mTemplateName;
        templateData = shareInfo.mTemplateData;
    }


    protected void prepareShare() {
        showLoading(context.getString(R.string.loading_message));
        // The activity's handler goes to the timeout task only when the context is a
        // CommonActivity; otherwise null is passed.
        startImageShare(new TimeoutTask((context instanceof CommonActivity)
                ? ((CommonActivity) context).getHandler()
                : null) {
            @Override
            public void onFinish() {
                hideLoading();
                shareByChannel();
            }

            @Override
            public void onStateChanged(int state) {
                hideLoading();
                // Without a template, an image failure is expected, so the toast is skipped;
                // either way the flow continues to shareByChannel.
                if (!"no_template".equals(templateName)) {

                    ToastUtil.showShortToast("图片加载失败");
                }
                shareByChannel();
            }
        });
    }

    /* 分享操作逻辑 */

    /**
     * 内部分享逻辑
     */
    private void shareByChannel() {
        int channelCode;
        // "weixin" splits to one token and is shared directly with code 2, while "weixin_qq"
        // splits to two tokens and opens the chooser dialog. An unknown single name maps to -1,
        // and nothing happens.
        String[] across = shareModel.mChannel.split("_");
        if (across.length == 1) {
            channelCode = getChannelCode(across[0]);
            if (channelCode != -1) {
                onShareDialogClick(channelCode);
            }
        } else if (across.length > 1) {
            showShareDialog();
        }
    }

    private boolean startImageShare(TimeoutTask task) {
        // An empty template name becomes "no_template", which prepareShare checks before showing
        // the failure toast.
        if (TextUtils.isEmpty(templateName))
            templateName = "no_template";

        List<String> pictureUrls = new ArrayList<>();
        // The channel list is reused and cleared so that its order matches only the current
        // request's pictureUrls.
        if (shareChannels == null) {
            shareChannels = new ArrayList<>();
        } else {
            shareChannels.clear();
        }
        // These are substring checks, so both channels are found inside a combined string like
        // "weixin_timeline_saveimage"; when both are present, timeline comes first.
        if (shareModel.mChannel.contains("timeline")) {
            pictureUrls.add(shareModel.getOverrideLink("timeline"));
            shareChannels.add("timeline");
        }
        if (shareModel.mChannel.contains("saveimage")) {
            pictureUrls.add(shareModel.getOverrideLink("saveimage"));
            shareChannels.add("saveimage");
        }

        if (shareExecutor == null && context != null && shareCore != null) {
            shareExecutor = new ShareImageGenerator(context, shareCore);
            shareExecutor.setCallback(task);
        }

        if (shareExecutor != null) {
            // Missing or non-object template data is replaced by an empty JsonObject.
            shareExecutor.shareJson(templateName,
                    null,
                    (templateData != null && templateData.isJsonObject()) ? templateData.getAsJsonObject() : new JsonObject(),
                    pictureUrls,
                    120);
            // true means rendering was started; false only when no generator could be made.
            return true;
        }
        return false;

    }

    private void showShareDialog() {
        hideLoading();
        if (shareModel != null) {
            if (shareDialog == null) {
                shareDialog = new ShareDialogBuilder();
            }
            // A fresh header view is built every time the dialog is shown, so a changed dialog
            // description is picked up.
            shareDialog.setHeaderView(createShareTopView());
            shareDialog.setColumns(shareModel.mLineNum);
            shareDialog.show(context, shareModel.mChannel, this);
        }
    }

    protected View createShareTopView() {
        View topView = LayoutInflater.from(context)
                .inflate(R.layout.xsdk_base_share_top_view, null);
        View shareDescContainer = topView.findViewById(R.id.share_desc_container);
        TextView shareDescTv = (TextView) topView
                .findViewById(R.id.tv_share_desc);
        // The description is rendered as HTML; an empty one hides the whole container.
        if (!TextUtils.isEmpty(shareModel.mDialogDesc)) {
            TextViewUtils.setHtmlText(shareDescTv, shareModel.mDialogDesc);
            shareDescContainer.setVisibility(View.VISIBLE);
        } else {
            shareDescContainer.setVisibility(View.GONE);
        }
        return topView;
    }

    private int getChannelCode(String name) {
        Integer code = channelCodes.get(name);
        return code != null ? code : -1;
    }

    protected void showLoading(String msg) {
        if (context != null) {
            if (context instanceof CommonActivity) {
                ((CommonActivity) context).showLoadingDialog(msg);
            } else if (!TextUtils.equals(msg, loadingMessage)) {
                hideLoading();
                loadingMessage = msg;
                loadingDialog = new LoadingDialog(context, msg);
                loadingDialog.setCancelable(true);
                loadingDialog.show();
            }
        }
    }

    protected void hideLoading() {
        if (context instanceof CommonActivity) {
            ((CommonActivity) context).dismissLoadingDialog();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    public void dismiss() {
        shareCore.destroy();

    }

    @Override
    public void onShareDialogDismiss() {

    }

    @Override
    public void onShareDialogClick(int channel) {

        // Without a model (share not yet called) or a context, there is nothing to share.
        if (shareModel == null || context == null) {
            return;
        }

        HashMap extData = new HashMap();

        String channelName = ShareDispatcher.channelName(channel);
        // 小程序信息只用于微信好友渠道
        String miniprogramId = channel == 2
                ? shareModel.mMiniprogramId : "";
        String miniprogramPath = channel == 2
                ? shareModel.mMiniprogramPath : "";

        // Only a CommonActivity host can share; for any other context this method does nothing.
        if (context instanceof CommonActivity) {
            ((CommonActivity) context).shareToPlatform(
                    channel,
                    shareModel.mDesc,
                    shareModel.getOverrideLink(channelName),
                    shareModel.mIcon,
                    shareModel.mTitle,
                    shareModel.mTitle,
                    0,
                    getShareImage(channelName),
                    miniprogramPath,
                    false,
                    extData,
                    "",
                    miniprogramId,
                    shareModel.mMiniprogramType,
                    true);
        }
    }

    /**
     * Returns the rendered bitmap at the channel's index in shareChannels, which matches the
     * position of its URL in pictureUrls; a channel that was not rendered, such as "qq", gets
     * null.
     */
    private Bitmap getShareImage(String channelName) {
        Bitmap bitmap = null;
        if (shareExecutor != null
                && shareChannels != null
                && !shareChannels.isEmpty()
                && shareChannels.contains(channelName)) {
            bitmap = shareExecutor.getBitmap(shareChannels.indexOf(channelName));
        }
        return bitmap;
    }
}
