// Stand-in for Glide 4's RequestManager (a()=resumeRequests, b()=pauseRequests, c()=asBitmap,
// d()=asDrawable). Fields a (Glide) and b (Context) are read by the app's subclass.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class RequestManager {
    protected final Glide a;
    protected final Context b;
    private RequestOptions requestOptions;
    boolean paused;

    public RequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        this.a = glide;
        this.b = context;
        setRequestOptions(glide.defaultRequestOptions.clone());
    }

    protected void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }

    RequestOptions getDefaultRequestOptions() {
        return requestOptions;
    }

    public <R> RequestBuilder<R> as(Class<R> resourceClass) {
        return new RequestBuilder<>(a, this, resourceClass, b);
    }

    public RequestBuilder<Bitmap> c() {
        return as(Bitmap.class);
    }

    public RequestBuilder<Drawable> d() {
        return as(Drawable.class);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return d().load(model);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return c();
    }

    public void a() {
        paused = false;
        a.resumeRequests(this);
    }

    public void b() {
        paused = true;
    }
}
