package com.minebex.android.hbautumn.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Image loading hooks supplied by the host app.
 */
public interface ImageLoader {
    /**
     * 加载图片到ImageView
     * @param imageView 图片展示的View
     * @param url 图片URL地址
     */
    void loadImageView(ImageView imageView, String url);

    /**
     * 加载图片到View
     * @param imageView 图片展示的View
     * @param url 图片URL地址
     */
    void loadViewImage(View imageView, String url);

    /**
     * 加载图片，结果通过callback回调
     * @param context 上下文
     * @param url 图片URL地址
     * @param callback 加载回调
     */
    void loadImage(Context context, String url, ImageLoaderHolder.ImageCallback callback);
}
