package com.minebex.android.hbautumn.layout;

import android.content.Context;

/**
 * Navigation hook supplied by the host app.
 */
public interface Navigator {
    /**
     * 打开url
     * @param context 上下文
     * @param url 跳转地址
     */
    void openUrl(Context context, String url);
}
