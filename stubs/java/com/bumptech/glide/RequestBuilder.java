// Stand-in for Glide 4's RequestBuilder. into(...) hands the request to Glide's loader, which
// fetches and decodes it off the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder<TranscodeType> implements Cloneable {
    final Glide glide;
    final RequestManager requestManager;
    final Class<TranscodeType> transcodeClass;
    final Context context;
    RequestOptions requestOptions;
    Object model;
    float thumbnail;
    List<RequestListener<TranscodeType>> listeners = new ArrayList<>();

    protected RequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
        this.requestOptions = requestManager.getDefaultRequestOptions().clone();
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        requestOptions = requestOptions.clone().apply(options);
        return this;
    }

    /**
     * Stored unchecked; Glide throws for a multiplier outside 0 to 1.
     */
    public RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        thumbnail = sizeMultiplier;
        return this;
    }

    public RequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        listeners = new ArrayList<>();
        return addListener(listener);
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RequestBuilder<TranscodeType> clone() {
        try {
            RequestBuilder<TranscodeType> copy = (RequestBuilder<TranscodeType>) super.clone();
            copy.requestOptions = requestOptions.clone();
            copy.listeners = new ArrayList<>(listeners);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public <Y extends Target<TranscodeType>> Y into(Y target) {
        // Glide throws here for a null target or if load() was never called; no check is made
        // here.
        glide.start(this, target);
        return target;
    }

    public Target<TranscodeType> into(ImageView view) {
        // The view's scale type is ignored; Glide's into(ImageView) derives a transform from it.
        ViewTarget<ImageView, TranscodeType> target = new ViewTarget<>(view);
        return into(target);
    }

    public FutureTarget<TranscodeType> submit(int width, int height) {
        RequestBuilder<TranscodeType> copy = clone();
        if (width > 0 && height > 0) {
            copy.requestOptions.override(width, height);
        }
        FutureTarget<TranscodeType> target = new FutureTarget<>();
        glide.start(copy, target);
        return target;
    }

    public FutureTarget<TranscodeType> submit() {
        return submit(-1, -1);
    }
}
