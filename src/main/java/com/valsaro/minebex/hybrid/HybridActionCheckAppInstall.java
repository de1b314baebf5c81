/*
 * Reports whether an app with the given package name is installed, answering true or false through
 * the callback. The context must be an Activity, since the lookup is posted to its UI thread.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionCallback;
import com.valsaro.android.hbhybrid.HybridActionError;

import org.json.JSONObject;

/**
 * 检测某个应用是否安装
 */
public class HybridActionCheckAppInstall implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, final HybridActionCallback callback) {
        final String packageName = params.optString("package");
        // A missing or empty package is rejected before any lookup.
        if (TextUtils.isEmpty(packageName)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("package"), null);
            return;
        }

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // getPackageInfo throws NameNotFoundException when nothing is installed under
                    // that name, which becomes false; a found package gives true.
                    context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    callback.actionDidFinish(null, true);
                } catch (PackageManager.NameNotFoundException e) {
                    callback.actionDidFinish(null, false);
                }
            }
        });
    }
}
