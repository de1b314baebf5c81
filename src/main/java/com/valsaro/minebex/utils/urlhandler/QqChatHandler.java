package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.ToastUtil;

public class QqChatHandler extends UrlHandler {
    @Override
    public boolean canHandle(String url) {
        return url.startsWith("mqqwpa://im/chat");
    }

    @Override
    public boolean handle(String url, Context context) {
        if (url.contains("chat_type=crm")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            // Checking resolveActivity first avoids an ActivityNotFoundException from
            // startActivity when no installed app claims the scheme.
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
                DebugLog.logError("sam", "Call QQ");
            } else {
                String uin = Uri.parse(url).getQueryParameter("uin");
                if (uin != null) {
                    ToastUtil.showShortToast(String.format("您尚未安装QQ客户端或版本较低，可以在网页QQ上与%1$s进行沟通", uin));
                }
            }
        }
        // Returning true stops the router's search at this handler.
        return true;
    }
}
