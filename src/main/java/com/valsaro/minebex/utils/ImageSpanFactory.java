/*
 * Supplies the color text view's image span loader with sources that fill each span's bitmap,
 * either synchronously from an app drawable resource or asynchronously through the app's
 * ImageLoader. Each source created shares the factory's Context.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;

import library.colortextview.view.ImageSpanLoader;

public class ImageSpanFactory implements ImageSpanLoader.Factory {

    private Context context;

    public ImageSpanFactory(Context context){
        this.context = context;
    }

    @Override
    public ImageSpanLoader.Source create() {
        return new ImageSource();
    }

    public class ImageSource extends ImageSpanLoader.Source {

        @Override
        public void load(Object span, int width, int height) {
            // An empty source does nothing, leaving the span without a bitmap.
            if(!TextUtils.isEmpty(source)){
                // 纯数字视为本地资源id，否则按图片地址加载
                if(source.matches("\\-{0,1}\\d+")){
                    // Reached only when the whole string is an optional minus sign followed by
                    // digits, e.g. "123", which is parsed as a drawable id; anything else, such as
                    // a URL, goes to the loader below.
                    setBitmap(BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(source)));
                }else{
                    // Requests the image resized to the span's width and height. Only a Bitmap
                    // result reaches setBitmap, and failures leave the span unset.
                    ImageLoader.with(context).load(source).resize(width, height).listener(new ImageLoadListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String uri, String errorMsg) {

                        }

                        @Override
                        public void onLoadSuccessed(View view, String uri, Object result) {
                            if(result != null && result instanceof Bitmap){
                                setBitmap((Bitmap)result);
                            }
                        }
                    }).fetch();
                }
            }
        }
    }
}
