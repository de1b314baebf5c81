/*
 * Saves the image named by the "url" field of a web page's request into the external Pictures
 * directory and reports the outcome back to the page. doAction registers the instance for
 * permission results on the hosting context and stores the request parameters, a weak reference to
 * the context and the callback. checkPermission then either starts the download at once or asks
 * the activity for storage permissions, and onRequestPermissionsResult later resumes the same
 * download from the stored state. The image loader's listener drives the loading dialog and hands
 * a Bitmap to saveBitmap2Local, which writes a JPEG, asks the media scanner to index it and
 * answers the callback.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.ActivityCallbacks;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.ListenerHost;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.AutumnShareActivity;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.PermissionUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionSaveImageWithUrl implements HybridAction, ActivityCallbacks.PermissionResultListener {
    /**
     * Built once per instance from the external storage root. The file is opened directly inside
     * this directory, so if the directory does not exist the open throws and the save reports
     * result 0.
     */
    private String mRootPath = Environment.getExternalStorageDirectory() + "/Pictures";
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final String[] PERMISSION_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Held weakly so a pending permission request does not keep the activity alive; a cleared
     * reference makes the permission result a no-op.
     */
    private WeakReference<Context> mWeakContext;
    /**
     * Parameters and callback of the latest doAction call, kept for the permission path. A second
     * call overwrites them before an earlier request is answered.
     */
    private JSONObject mParams;
    private ActionCallback mCallBack;

    @Override
    public void doAction(JSONObject jsonObject, WebView webview, final Context context, ActionCallback mCallBack) {
        // Only a ListenerHost context can deliver permission results to this action. For
        // AutumnShareActivity, previously registered instances of this class are removed first, so
        // only the newest action reacts to a result.
        if (context instanceof ListenerHost) {
            if (context instanceof AutumnShareActivity) {
                AutumnShareActivity activity = (AutumnShareActivity) context;
                activity.removeAllSpecifyListener(HybridActionSaveImageWithUrl.class);
            }
            ((ListenerHost) context).addListener(this);
        }

        mParams = jsonObject;
        mWeakContext = new WeakReference<>(context);
        this.mCallBack = mCallBack;
        // The fields above must already be set here, because the permission path reads them
        // instead of these arguments.
        checkPermission(mParams, context, mCallBack);
    }

    private void checkPermission(JSONObject jsonObject, final Context context, ActionCallback mCallBack) {
        if (com.valsaro.minebex.utils.PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE)) {
            downloadPicByUrl(jsonObject, context, mCallBack);
        } else {
            // Runtime requests need an Activity and API 23 or later; otherwise nothing is
            // requested and the action ends without a reply.
            if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Activity) context).requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
            }
        }
    }

    private void downloadPicByUrl(JSONObject jsonObject, final Context context, final ActionCallback mCallBack) {
        // A request without a "url" key ends without a toast or callback.
        if (jsonObject.has("url")) {
            try {
                String url = jsonObject.getString("url");
                ImageLoader.with(context).load(url).listener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {
                        if (context instanceof CommonActivity) {
                            ((CommonActivity) context).showLoadingDialog();
                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String errorInfo) {
                        if (context instanceof CommonActivity) {
                            ((CommonActivity) context).dismissLoadingDialog();
                        }
                        ToastUtil.showShortToast("图片保存失败");
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object resource) {
                        if (context instanceof CommonActivity) {
                            ((CommonActivity) context).dismissLoadingDialog();
                        }

                        // The loader may hand back a resource other than a Bitmap; only a Bitmap
                        // can be compressed to a file.
                        if (resource instanceof Bitmap) {
                            saveBitmap2Local((Bitmap) resource, mCallBack, context);
                        } else {
                            ToastUtil.showShortToast("图片保存失败");
                        }
                    }
                }).fetch();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShortToast("图片保存失败");
            }
        }
    }

    private void saveBitmap2Local(Bitmap bitmap, ActionCallback mCallBack, Context context) {
        if (bitmap == null) {
            ToastUtil.showShortToast("图片保存失败");
        } else {
            // The name hashes the current millisecond timestamp, so two saves in the same
            // millisecond map to the same file.
            String filename = SecurityUtils.md5((System.currentTimeMillis() + "").getBytes()) + ".jpg";
            File file = new File(mRootPath, filename);
            JsonObject jsonObject = new JsonObject();
            try {
                FileOutputStream out = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting and gives the largest file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // Without this broadcast, gallery apps would not list the new file until a later
                // media scan.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                jsonObject.addProperty("result", 1);
                ToastUtil.showShortToast("图片保存成功");
            } catch (Exception e) {
                e.printStackTrace();
                bitmap.recycle();
                jsonObject.addProperty("result", 0);
                ToastUtil.showShortToast("图片保存失败");
            } finally {
                // Runs on both outcomes, so the page always receives {"result":1} after a write
                // and {"result":0} after any exception, with null as the first argument.
                mCallBack.actionDidFinish(null, jsonObject);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mWeakContext != null) {
            Context context = mWeakContext.get();
            if (context != null) {
                switch (requestCode) {
                    case REQUEST_STORAGE:
                        try {
                            // Grant results are evaluated when the app targets API 23 or later, or
                            // when the permissions are already held; any other case shows the
                            // denied dialog directly.
                            if (com.valsaro.minebex.utils.PermissionUtils.getTargetSdkVersion(context) >= Build.VERSION_CODES.M || com.valsaro.minebex.utils.PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE)) {
                                if (com.valsaro.minebex.utils.PermissionUtils.verifyPermissions(grantResults)) {
                                    downloadPicByUrl(mParams, context, mCallBack);
                                } else {
                                    // Both branches show the same dialog, so the rationale check
                                    // does not change what the user sees.
                                    if (com.valsaro.minebex.utils.PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_STORAGE)) {
                                        PermissionUtils.showPermissionDeniedDialog((Activity) context, R.string.string_permission_external_storage);
                                    } else {
                                        PermissionUtils.showPermissionDeniedDialog((Activity) context, R.string.string_permission_external_storage);
                                    }
                                }
                            } else {
                                PermissionUtils.showPermissionDeniedDialog((Activity) context, R.string.string_permission_external_storage);
                            }
                        } catch (Exception e) {
                            // The casts to Activity and the helper calls can throw; such errors
                            // are sent to the Bugly crash reporter rather than propagated.
                            CrashReport.postCatchedException(e);
                        }
                        break;
                }
            }
        }
    }
}
