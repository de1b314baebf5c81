// Stand-in for Glide 4's RequestManager. Fields glide and context are read by the app's subclass.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class RequestManager {
    protected final Glide glide;
    protected final Context context;
    private RequestOptions requestOptions;
    boolean paused;

    public RequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // lifecycle and treeNode are ignored; Glide registers the manager as a lifecycle listener.
        this.glide = glide;
        this.context = context;
        setRequestOptions(glide.defaultRequestOptions.clone());
    }

    protected void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }

    RequestOptions getDefaultRequestOptions() {
        return requestOptions;
    }

    public <R> RequestBuilder<R> as(Class<R> resourceClass) {
        return new RequestBuilder<>(glide, this, resourceClass, context);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return as(Bitmap.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public void resumeRequests() {
        paused = false;
        glide.resumeRequests(this);
    }

    public void pauseRequests() {
        // Only sets the flag; Glide also pauses requests already in progress.
        paused = true;
    }
}
