package com.minebex.android.hbview.topbar;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a remote image into the bar's middle icon; roundNess is passed through unchanged.
 */
public interface ImageProvider {

    /**
     * 设置图片的Url
     *
     * @param context
     * @param url
     * @param roundNess
     * @param imageView
     */
    public void loadMiddleIcon(Context context, String url, int roundNess, ImageView imageView);

}
