/*
 * Dialog that shows a generated share image for the current shop. From it the user can send the
 * image to the weixin or timeline channel or save it to external storage. Creating the view first
 * builds the image generator and its callback, then requests the shop's share info. For the
 * wx_group scene the response can trigger a direct mini-program share; otherwise it feeds a
 * template to the generator, whose onFinish callback shows the image and buttons. shareModel from
 * the response supplies share titles, text and links, and shareBitmap from the generator backs
 * sharing and saving. Shares, a successful save and failures close the dialog, and onDestroy
 * recycles the bitmap and finishes the pending request.
 */
package com.valsaro.xdian.xsdk.share;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.share.ShareImageGenerator;
import com.minebex.android.hbautumn.share.TimeoutTask;
import com.minebex.common.share.core.ShareDispatcher;
import com.google.gson.JsonObject;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.xsdk.R;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 店铺分享
 */

public class BxStoreShareFragment extends DialogFragment {
    private ImageView headerImage;
    private View shareContainer;
    private View loadingView;
    private View bottomView;
    private View weixinButton;
    private View timelineButton;
    private View saveImageButton;
    /**
     * Set only by the generator callback. It is recycled and nulled in onDestroy, so nothing may
     * use it after destruction.
     */
    private Bitmap shareBitmap;
    private ShareImageGenerator imagePresenter;
    /**
     * Built in bindListeners on every onCreateView and destroyed in onDestroyView, so each view
     * lifetime has its own loader.
     */
    private Autumn imageLoader;
    /**
     * Guards against adding the fragment twice and doubles as the readiness flag for the image
     * callback; reset in dismiss() and onDestroy.
     */
    private boolean shown;
    /**
     * Read from the arguments in onCreateView. "wx_group" enables the direct mini-program share,
     * and an empty value is left out of the request.
     */
    private String sceneId;

    /**
     * Used by the save button when permission is missing. The result returns to
     * onRequestPermissionsResult under the same request code.
     */
    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Current share-info request. requestShareInfo replaces it, and onDestroy finishes it.
     */
    private RequestTerminator<BxShareData> requestTerminator;
    /** The server's share_info: its title, text and link go with every share (the channels refuse shares without them). */
    private BxShareModel shareModel;

    public BxStoreShareFragment() {
        // Sets the no-title style in the constructor so it is in place when the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.XSdkCenterDialogStyle);
    }

    /**
     * Create the fragment through this factory. onCreateView reads scene_id from the arguments and
     * throws on a fragment built without them.
     */
    public static BxStoreShareFragment newInstance(String sceneId) {
        BxStoreShareFragment fragment = new BxStoreShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("scene_id", sceneId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sceneId = getArguments().getString("scene_id");
        View root = inflater.inflate(R.layout.xsdk_share_dialog, container, false);
        shareContainer = root.findViewById(R.id.share_container);
        loadingView = root.findViewById(R.id.loading);
        headerImage = (ImageView) root.findViewById(R.id.share_header);
        bottomView = root.findViewById(R.id.share_bottom);
        weixinButton = root.findViewById(R.id.share_weixin);
        timelineButton = root.findViewById(R.id.share_timeline);
        saveImageButton = root.findViewById(R.id.share_save_image);
        // Listeners and the image generator must exist before requestShareInfo, because its
        // response hands the template to imagePresenter.
        bindListeners();
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        requestShareInfo();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        imageLoader.destroy();
    }

    private void bindListeners() {
        imageLoader = new Autumn.Builder().build(getActivity());
        imagePresenter = new ShareImageGenerator(getActivity(), imageLoader);
        // The callback receives the host's handler only when the host is a CommonActivity; any
        // other host passes null.
        imagePresenter.setCallback(new TimeoutTask(getActivity() instanceof CommonActivity ? ((CommonActivity) getActivity()).getHandler() : null) {
            @Override
            public void onFinish() {
                // Views update only while shown is true. A fragment added without this class's
                // show() never sets the flag, so its image is never displayed.
                if (isDataReady()) {
                    // The bitmap is kept for sharing and saving as well as for display.
                    BxStoreShareFragment.this.shareBitmap = imagePresenter.getBitmap();
                    headerImage.setImageBitmap(shareBitmap);
                    loadingView.setVisibility(View.GONE);
                    headerImage.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStateChanged(int state) {
                // Any state change reported here counts as a load failure and closes the dialog.
                ToastUtil.showShortToast("图片加载失败");
                BxStoreShareFragment.this.dismissAllowingStateLoss();
            }
        });

        // Consume clicks on the image so they don't reach the dismissing container
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        weixinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixin();
            }
        });
        timelineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTimeline();
            }
        });
        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission already granted, the image is saved at once. Otherwise
                // permission is requested, and onRequestPermissionsResult retries the save.
                if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveImage(BxAccount.getShopCode());
                } else {
                    requestPermissions(storagePermissions, 0x3eb + 8);
                }
            }
        });
        // Any touch reaching the container closes the dialog, and returning true consumes the
        // event.
        shareContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                BxStoreShareFragment.this.dismissAllowingStateLoss();
                return true;
            }
        });
    }

    private void requestShareInfo() {
        // Finishes any earlier request that is still unfinished before the field is replaced.
        if (requestTerminator != null && !requestTerminator.isFinish()) {
            requestTerminator.finish();
        }
        requestTerminator = new RequestTerminator<BxShareData>() {

            @Override
            public void onSuccess(BxShareData result) {
                if (result.mSuccess) {
                    if (result.mBxShareInfo != null) {
                        // Stored even when null; shareRequest() then falls back to a builder with
                        // no title, text or link.
                        shareModel = result.mBxShareInfo.mBxShareModel;
                        // Example: scene "wx_group" with both a mini-program id and a path shares
                        // at once as a mini-program and closes, with no image. Any other case
                        // needs a template name and template data to generate the image.
                        if (TextUtils.equals(sceneId, "wx_group") && result.mBxShareInfo.mBxShareModel != null
                                && !TextUtils.isEmpty(result.mBxShareInfo.mBxShareModel.mMiniprogramId)
                                && !TextUtils.isEmpty(result.mBxShareInfo.mBxShareModel.mMiniprogramPath)) {
                            shareMiniProgram(result.mBxShareInfo.mBxShareModel.mMiniprogramId, result.mBxShareInfo.mBxShareModel.mMiniprogramPath,
                                    result.mBxShareInfo.mBxShareModel.mIcon, result.mBxShareInfo.mBxShareModel.mTitle);
                        } else if (!TextUtils.isEmpty(result.mBxShareInfo.mTemplateName) && result.mBxShareInfo.mTemplateData != null) {
                            // Template data that is not a JSON object is replaced with an empty
                            // JsonObject, so the generator still gets an object. The result
                            // arrives in the callback's onFinish.
                            imagePresenter.shareJson(result.mBxShareInfo.mTemplateName, null, result.mBxShareInfo.mTemplateData.isJsonObject() ? result.mBxShareInfo.mTemplateData.getAsJsonObject() : new JsonObject(), new ArrayList(), 120);
                        } else {
                            ToastUtil.showShortToast("分享失败");
                            BxStoreShareFragment.this.dismissAllowingStateLoss();
                        }
                    } else {
                        ToastUtil.showShortToast("分享失败");
                        BxStoreShareFragment.this.dismissAllowingStateLoss();
                    }
                } else {
                    // A server failure shows the server's message when there is one, and the
                    // dialog closes either way.
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        ToastUtil.showShortToast(result.mMessage);
                    }
                    BxStoreShareFragment.this.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onError(Exception ex) {
                // Request exceptions are reported and close the dialog without a toast.
                ErrorReporter.report(ex);
                BxStoreShareFragment.this.dismissAllowingStateLoss();
            }

            @Override
            public void onRequestComplete() {
                //Nothing to do.
            }
        }.withApiMethod("xshop.shop.share.info.get")
                .withUrlParam("shop_code", BxAccount.getShopCode());
        // scene_id is sent only when non-empty, so ShareDialogLauncher.show, which passes "",
        // sends none.
        if (!TextUtils.isEmpty(sceneId)) {
            requestTerminator.withUrlParam("scene_id", sceneId);
        }
        ApiBlockManager.sendRequest(requestTerminator);
    }

    private ShareDispatcher.ShareRequestBuilder shareRequest() {
        ShareDispatcher.ShareRequestBuilder builder = new ShareDispatcher.ShareRequestBuilder();
        // Uses mLink rather than getOverrideLink, so the links map for each channel is not
        // consulted for these shares.
        return shareModel == null ? builder : builder.setTitle(shareModel.mTitle).setContent(shareModel.mDesc).setLink(shareModel.mLink);
    }

    private void shareMiniProgram(String miniProgramId, String miniProgramPath, String icon, String title) {
        // The title passed here is the same mTitle that shareRequest() already set. The icon
        // becomes the share image URL, and the mini-program fields set the target.
        shareRequest()
                .setImageUrl(icon)
                .setTitle(title)
                .setMiniProgramId(miniProgramId)
                .setMiniProgramPath(miniProgramPath)
                .build().shareByName(getActivity(), "weixin", 0, null);
        dismissAllowingStateLoss();
    }

    private void shareWeixin() {
        // Sends the generated bitmap to the "weixin" channel with the mini-program flag on.
        // shareTimeline differs only in using the "timeline" channel.
        shareRequest()
                .setUseMiniProgram(true)
                .setBitmap(shareBitmap)
                .build().shareByName(getActivity(), "weixin", 0, null);
        dismissAllowingStateLoss();
    }

    private void shareTimeline() {
        shareRequest()
                .setUseMiniProgram(true)
                .setBitmap(shareBitmap)
                .build().shareByName(getActivity(), "timeline", 0, null);
        dismissAllowingStateLoss();
    }

    private void saveImage(String shopCode) {
        // Needs an attached activity and a generated bitmap. Without either, it only shows the
        // failure toast, and the dialog stays open.
        if (getActivity() == null || shareBitmap == null) {
            ToastUtil.showShortToast("图片保存失败");
            return;
        }

        final String dirPath = Environment.getExternalStorageDirectory() + "/Pictures/" + ApiConstants.APP_FOLDER + "/";
        FileDeleter.delete(new File(dirPath));
        String imgName = SecurityUtils.md5(shopCode.getBytes()) + ".jpg";
        File file = new File(dirPath, imgName);
        // Creates the folder before the stream opens, because FileOutputStream needs the parent
        // folder to exist.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // Writes the image as JPEG at quality 100, the highest setting.
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            // After a write failure the method returns before the scan broadcast and the
            // dismissal, so the dialog stays open.
            e.printStackTrace();
            ToastUtil.showShortToast("图片保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShortToast("图片保存失败");
            return;
        }

        // Asks the media scanner to index the new file so that gallery apps can list it.
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtil.showShortToast("保存图片成功");
        dismissAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Same request code the save button uses. Only a grant of the first permission retries
            // the save; a denial or an empty result from an interrupted request shows the settings
            // prompt.
            case 0x3eb + 8:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage(BxAccount.getShopCode());
                } else {
                    showPermissionDialog();
                }
                break;
        }
    }

    private void showPermissionDialog() {
        // Back and outside touches cannot close the prompt. The positive button opens the system
        // settings list of installed applications, and the negative button only closes the prompt.
        new AlertDialog.Builder(getActivity())
                .setTitle("权限申请")
                .setCancelable(false)
                .setMessage(getString(R.string.xsdk_string_permission_external_storage))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    public boolean isDataReady() {
        return shown;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // A null manager does nothing. Adding with commitAllowingStateLoss lets the dialog open
        // even after the host has saved its state. super.show is not called, and a second call on
        // the same instance is ignored.
        if (fragmentManager != null) {
            if (!shown) {
                fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
                shown = true;
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        shown = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shown = false;
        // Nulled after recycling so that later null checks, such as the one in saveImage, treat
        // the bitmap as absent.
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (requestTerminator != null) {
            requestTerminator.finish();
            requestTerminator = null;
        }
    }
}
