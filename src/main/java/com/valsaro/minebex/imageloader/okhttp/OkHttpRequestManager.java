/*
 * Request manager that hands out OkHttpRequestBuilder instances. as is overridden to build them
 * directly, and asBitmap, asDrawable and load rely on the superclass building through that
 * overridden as(), which is what makes their casts hold. setRequestOptions turns any plain
 * RequestOptions into OkHttpRequestOptions, so the options kept by this manager have the subclass
 * type.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class OkHttpRequestManager extends RequestManager {
    @Override
    public RequestBuilder as(Class resourceClass) {
        return typedAs(resourceClass);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadObject(model);
    }

    @Override
    public RequestBuilder asBitmap() {
        return bitmapRequest();
    }

    @Override
    public RequestBuilder asDrawable() {
        return drawableRequest();
    }

    public OkHttpRequestManager(Glide glide, Lifecycle lifecycle,
                                RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public <ResourceType> OkHttpRequestBuilder<ResourceType> typedAs(
            Class<ResourceType> resourceClass) {
        // glide and context are the superclass's protected fields; the builder is tied to this
        // manager.
        return new OkHttpRequestBuilder<>(glide, this, resourceClass, context);
    }


    public OkHttpRequestBuilder<Bitmap> bitmapRequest() {
        return (OkHttpRequestBuilder<Bitmap>) super.asBitmap();
    }

    public OkHttpRequestBuilder<Drawable> drawableRequest() {
        return (OkHttpRequestBuilder<Drawable>) super.asDrawable();
    }

    public OkHttpRequestBuilder<Drawable> loadObject(Object model) {
        return (OkHttpRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof OkHttpRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // A plain options object is copied into a fresh OkHttpRequestOptions, so the caller's
            // instance, even if locked, is not modified and the stored options get the subclass
            // type.
            super.setRequestOptions(new OkHttpRequestOptions().applyOptionsCopy(options));
        }
    }


}
