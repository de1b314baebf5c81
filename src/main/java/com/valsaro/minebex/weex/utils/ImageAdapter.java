package com.valsaro.minebex.weex.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * Weex image adapter: loads &lt;image&gt; sources through the app's image loader. A protocol-less
 * "//host/..." URL is loaded over http.
 */
public class ImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Clears the view so it does not keep a previous picture.
            view.setImageDrawable(null);
            return;
        }
        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        ImageLoader.with(view.getContext()).load(url).into(view);
    }
}
