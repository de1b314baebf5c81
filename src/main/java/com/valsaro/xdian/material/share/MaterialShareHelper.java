/*
 * Turns a material item into a rendered share image, then either saves it or shows a share dialog.
 * share stores the action and item and fetches share info for the item's iid and the current shop
 * code. On success it stores the template name and data, renders the template through the Autumn
 * engine, and hands the bitmap, with the item's images and share words, to SaveImageTask. A
 * loading dialog stays up from the request until rendering finishes or fails, and a failure hides
 * it with a short toast. release must be called to destroy the engine.
 */
package com.valsaro.xdian.material.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.share.ShareImageGenerator;
import com.minebex.android.hbautumn.share.TimeoutTask;
import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.xdian.material.model.MaterialItemModel;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.rating.SaveImageTask;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.share.BxGetShareInfoRequest;
import com.valsaro.xdian.xsdk.share.BxShareData;
import com.valsaro.xdian.xsdk.share.BxShareInfo;
import com.valsaro.xdian.xsdk.share.BxShareModel;

import java.util.ArrayList;

public class MaterialShareHelper {

    protected BxShareModel shareModel;

    /**
     * Also decides how loading is shown: a CommonActivity gets its own dialog calls, while any
     * other context gets a LoadingDialog owned here.
     */
    private Context context;
    /**
     * The action string given to share. Only "save_imgs" is checked; any other value leads to the
     * share dialog after saving.
     */
    private String action;

    /**
     * Message of the dialog shown last; hideLoading leaves it set.
     */
    private String loadingMessage = null;
    private LoadingDialog loadingDialog;

    private BxShareInfo shareInfo;
    private String templateName;
    private JsonElement templateData;

    private BxGetShareInfoRequest shareInfoRequest;

    private Autumn engine;
    private ShareImageGenerator imageRenderer;
    private SaveImageTask shareManager;
    /**
     * Item of the latest share call. It is read again after rendering, so a second share call made
     * before rendering ends changes what gets saved.
     */
    private MaterialItemModel item;

    public MaterialShareHelper(Context context, SaveImageTask shareManager) {
        this.context = context;
        this.shareManager = shareManager;
        engine = new Autumn.Builder().build(context);

    }

    public void share(MaterialItemModel item, String action) {
        this.action = action;
        requestShareInfo(item);
    }

    /**
     * Destroys the render engine, so no share call should follow.
     */
    public void release() {
        engine.destroy();
    }

    private void requestShareInfo(MaterialItemModel item) {
        this.item = item;
        showLoading(context.getString(R.string.loading_message));
        // Finishes a still-pending request before a new one replaces it.
        if (shareInfoRequest != null && !shareInfoRequest.isFinish()) {
            shareInfoRequest.finish();
        }
        shareInfoRequest = new BxGetShareInfoRequest().setIid(item.iid).setShopCode(BxAccount.getShopCode());
        shareInfoRequest.setRequestListener(new RequestListener<BxShareData>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(BxShareData shareData) {
                // On success the loading dialog is left up; renderShareImages takes it over and
                // hides it when rendering ends.
                if (shareData.mSuccess) {
                    applyShareInfo(shareData.mBxShareInfo);
                    renderShareImages();
                } else {
                    hideLoading();
                    if (!TextUtils.isEmpty(shareData.mMessage)) {
                        ToastUtil.showShortToast(shareData.mMessage);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    ToastUtil.showShortToast(e.getMessage());
                }
            }
        });
        com.valsaro.minebex.netlibrary.NetClient.send(shareInfoRequest);
    }

    private void applyShareInfo(BxShareInfo shareInfo) {
        shareModel = shareInfo.mBxShareModel;
        templateName = shareInfo.mTemplateName;
        templateData = shareInfo.mTemplateData;
        this.shareInfo = shareInfo;
    }

    /**
     * 渲染分享图片
     */
    private void renderShareImages() {
        showLoading(context.getString(R.string.loading_message));
        // The handler comes from a CommonActivity context; otherwise null is passed.
        TimeoutTask task = new TimeoutTask(context instanceof CommonActivity ? ((CommonActivity) context).getHandler() : null) {
            @Override
            public void onFinish() {
                hideLoading();
                shareImages();
            }

            @Override
            public void onStateChanged(int oldState) {
                hideLoading();
                if (!"no_template".equals(templateName)) {
                    ToastUtil.showShortToast("图片加载失败");
                }
            }
        };
        renderImage(task);
    }

    /**
     * 渲染动效，返回渲染中是否
     */
    private boolean renderImage(TimeoutTask task) {
        // An empty or null name becomes "no_template", which also makes onStateChanged skip its
        // toast.
        if (TextUtils.isEmpty(templateName)) {
            templateName = "no_template";
        }
        ArrayList<String> photoVariables = new ArrayList<>();
        // The renderer is built only once and keeps the callback of the task that was current at
        // that time; later calls reuse it.
        if (imageRenderer == null && context != null && engine != null) {
            imageRenderer = new ShareImageGenerator(context, engine);
            imageRenderer.setCallback(task);
        }

        if (imageRenderer != null) {
            // A missing or non-object template payload is rendered with an empty JSON object.
            JsonObject jsonObject = templateData != null && templateData.isJsonObject() ? templateData.getAsJsonObject() : new JsonObject();
            imageRenderer.shareJson(templateName, null, jsonObject, photoVariables, 120);
            return true;
        }
        return false;
    }

    /**
     * 分享图片
     */
    private void shareImages() {
        // The item iid names the saved file, shareImgs supplies the image URLs and shareWords
        // supplies the QR code content.
        shareManager.setFileName(item.iid);
        shareManager.setImageUrls(item.shareImgs);
        shareManager.setQrCode(item.shareWords);
        shareManager.setCallback(new SaveImageTask.SaveCallback() {
            @Override
            public void onFinished(boolean success) {
                // On failure nothing is shown here.
                if (success) {
                    if ("save_imgs".equals(action)) {
                        ToastUtil.showShortToast("保存图文成功");
                    } else {
                        showShareDialog();
                    }
                }
            }
        });
        // renderBitmap returns null if no renderer exists.
        shareManager.saveBitmap(renderBitmap(), context.getString(R.string.loading_message));
    }

    private Bitmap renderBitmap() {
        return imageRenderer != null ? imageRenderer.getBitmap() : null;
    }

    public void showShareDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog_dim);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.material_share_dialog, null);
        // Full screen width by WRAP_CONTENT height (-2), placed at the bottom of the window.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(context.getResources()
                .getDisplayMetrics().widthPixels, -2);
        dialog.setContentView(contentView, params);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.WindowDialogAnimation);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.open_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context, "weixin://");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void showLoading(String message) {
        if (context != null) {
            if (context instanceof CommonActivity) {
                ((CommonActivity) context).showLoadingDialog(message);
            } else {
                // A repeat call with the same message keeps the dialog already shown, which is
                // what happens when renderShareImages follows requestShareInfo. A new message
                // replaces the dialog.
                if (!TextUtils.equals(message, loadingMessage)) {
                    hideLoading();
                    loadingMessage = message;

                    loadingDialog = new LoadingDialog(context, message);
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                }
            }
        }
    }

    protected void hideLoading() {
        // Mirrors showLoading's choice of dialog owner. The local dialog reference is cleared only
        // after a showing dialog is dismissed.
        if (context instanceof CommonActivity) {
            ((CommonActivity) context).dismissLoadingDialog();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

}
