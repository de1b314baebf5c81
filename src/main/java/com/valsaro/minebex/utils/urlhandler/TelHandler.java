package com.valsaro.minebex.utils.urlhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.utils.IntentUtils;

import java.util.regex.Pattern;

public class TelHandler extends UrlHandler {
    @Override
    public boolean canHandle(String url) {
        // 格式: tel://12345678
        return Pattern.matches("tel://\\d+", url);
    }

    @Override
    public boolean handle(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + url.replace("tel://", "")));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // context must be an Activity, since it is cast without a check.
        IntentUtils.startActivitySlide((Activity) context, intent);
        return true;
    }
}
