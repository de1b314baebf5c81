/*
 * Sends links that match the configured app download pattern to an external app through a view
 * intent.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.utils.ToastUtil;

import java.util.regex.Pattern;

public class BrowserOpenHandler extends UrlHandler {
    @Override
    public boolean canHandle(String url) {
        // The configured download URL is compiled as a regular expression and may match anywhere
        // in the link.
        return Pattern.compile(HBConfigManager.getInstance().getAppDownloadUrl()).matcher(url).find();
    }

    @Override
    public boolean handle(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag lets the intent start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app can open the link, a toast tells the user to use an app market instead;
            // handle returns true either way.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast("你的手机不支持浏览器下载,请到应用市场下载");
        }
        return true;
    }
}
