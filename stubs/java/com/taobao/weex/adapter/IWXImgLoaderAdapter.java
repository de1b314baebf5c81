// Stand-in for the Weex SDK's image adapter interface (quality and strategy left out).
package com.taobao.weex.adapter;

import android.widget.ImageView;

public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view);
}
