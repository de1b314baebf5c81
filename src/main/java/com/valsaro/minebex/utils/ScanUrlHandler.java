/*
 * Handles the result of a QR scan started with this object's request code. When
 * DebugLog.logEnabled is set, it routes certain scanned texts to in-app weex and Autumn template
 * debugging pages. Otherwise it asks the user before opening an address judged untrusted with a
 * VIEW intent. getRequestCode supplies the code for starting the scan, and handleResult recognises
 * the matching result by comparing the same low 16 bits of hashCode. TemplateUpdateTask downloads
 * a template in the background and stores it in AutumnBoxes.templateExtras.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.bizview.autumn_box.AutumnBoxes;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;

import okhttp3.Response;

public class ScanUrlHandler {

    public interface OnResultListener {

        void onResult(Fragment fragment, Activity activity, Object settings);
    }

    /**
     * Shared by every instance; when non-null it receives the fragment, the activity and this
     * handler each time getRequestCode is called.
     */
    public static OnResultListener listener;

    private Activity activity;
    /**
     * Used in place of activity wherever activity is null.
     */
    private Fragment fragment;

    public ScanUrlHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Prefers the activity and falls back to the fragment's host activity.
     */
    private Activity resolveActivity() {
        return activity != null ? activity : fragment.getActivity();
    }

    private Context resolveContext() {
        return activity != null ? activity : fragment.getContext();
    }

    public int getRequestCode() {
        if (listener != null) {
            listener.onResult(fragment, activity, this);
        }
        // Returns the low 16 bits of hashCode, matching what isRequestCode compares.
        return hashCode() & 0xffff;
    }

    public void showCameraPermissionDenied() {
        PermissionUtils.showPermissionDialog(resolveActivity(), R.string.string_permission_camera);
    }

    public void showCameraPermissionRationale() {
        PermissionUtils.showPermissionDialog(resolveActivity(), R.string.string_permission_camera);
    }

    /**
     * FragmentActivity accepts only request codes within the lower 16 bits, hence the mask; e.g. a
     * hashCode of 0x12345678 gives 0x5678.
     */
    public boolean isRequestCode(int requestCode) {
        return requestCode == (hashCode() & 0xffff);
    }

    /**
     * Returns false only when the request code is not this handler's. A matching result always
     * returns true, whether it was routed, sent to the template task, shown in a dialog or passed
     * to isTrustedUrl.
     */
    public boolean handleResult(int requestCode, Intent data) {
        if (isRequestCode(requestCode)) {
            final String result = data.getStringExtra("result");
            // A text mentioning "weex" that is not already an app link or app info is opened as a
            // weex page through the router; if the router declines, checking continues with the
            // next case.
            if (DebugLog.logEnabled && result != null && result.contains("weex") && !result.contains("beibeiapp_info") && !result.contains("minebex://") &&
                    HBRouter.open(resolveActivity(), "minebex://weex?url=" + result)) {
                return true;
            }
            if (DebugLog.logEnabled && result != null && result.startsWith("autumn://")) {
                if (result.startsWith("autumn://test")) {
                    new TemplateUpdateTask().execute(result);
                    return true;
                } else if (HBRouter.open(resolveActivity(), result.replaceFirst("autumn://", "minebex://bb/autumn/debug?url=http://"))) {
                    return true;
                }
            }
            // An http address on api.lncld.net containing valsaroTemplate opens the Autumn debug
            // page with the whole address as its url parameter.
            if (DebugLog.logEnabled && result != null && result.matches("http.*.api.lncld.net.*.valsaroTemplate.*") &&
                    HBRouter.open(resolveActivity(), "minebex://bb/autumn/debug?url=" + result)) {
                return true;
            }
            // isTrustedUrl opens a trusted address itself (DisplayUtils.routeUrl); only untrusted
            // ones show the confirmation dialog.
            if (!DisplayUtils.isTrustedUrl(result, resolveContext())) {
                AlertDialog.Builder etDialogBuilder = new AlertDialog.Builder(resolveContext());
                etDialogBuilder.setTitle("提示");
                etDialogBuilder.setMessage("是否要打开未受信任的地址:" + result);
                etDialogBuilder.setNegativeButton(R.string.dialog_btn_cancel, null);
                // On confirmation the scanned text is opened with a generic VIEW intent, started
                // from the fragment when there is no activity. If no app can handle it or starting
                // fails, the user sees a toast instead.
                etDialogBuilder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        try {
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(result));
                            if (activity == null) {
                                fragment.startActivity(intent);
                            } else {
                                activity.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showLongToast("无法识别的二维码");
                        }
                    }
                });
                etDialogBuilder.show();
            }
            return true;
        }
        return false;
    }

    /**
     * Static, so it holds no reference to the handler or its activity while the download runs.
     */
    private static class TemplateUpdateTask extends AsyncTask<String, Object, Boolean> {

        protected Boolean doInBackground(String... params) {
            Uri uri = Uri.parse(params[0]);
            // The target parameter becomes the key under which the downloaded template is stored.
            String id = uri.getQueryParameter("target");
            String url = uri.getQueryParameter("url");
            NetRequest request = new NetRequest();
            request.url(url);
            request.addHeader("Content-Type", "application/x-www-form-urlencoded");
            request.addHeader("User-Agent", "minebex-android/" + DeviceInfoUtils.getAppVersionName(AppContext.getContext()));
            Response response = NetClient.execute(request);
            if (response != null) {
                if (response.isSuccessful()) {
                    try {
                        // OkHttp's string() reads the whole body and closes it.
                        AutumnBoxes.templateExtras.put(id, response.body().string());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failed or unreadable responses are closed so their connection is
                        // released.
                        if (response.body() != null) {
                            response.close();
                        }
                    }
                } else {
                    if (response.body() != null) {
                        response.close();
                    }
                }
            }
            return false;
        }

        /**
         * Runs on the main thread after doInBackground, which lets it show the toast.
         */
        protected void onPostExecute(Boolean result) {
            showUpdateResult(result);
        }

        protected void showUpdateResult(Boolean result) {
            if (result) {
                ToastUtil.showLongToast("Autumn模板已经更新");
            } else {
                ToastUtil.showLongToast("Autumn模板更新失败");
            }
        }
    }
}
