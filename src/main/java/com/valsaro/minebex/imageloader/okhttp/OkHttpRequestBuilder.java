/*
 * Narrows Glide's RequestBuilder so that chained calls keep the OkHttpRequestBuilder type. Each
 * raw override forwards to a typed method, which calls the superclass version and casts the result
 * back. The casts rely on the superclass returning either this builder or a clone of it;
 * Object.clone keeps the runtime class. OkHttpRequestManager.typedAs creates instances through the
 * package-private constructor.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class OkHttpRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    @Override
    public RequestBuilder thumbnail(float sizeMultiplier) {
        return thumbnailMultiplierTyped(sizeMultiplier);
    }

    @Override
    public RequestBuilder addListener(RequestListener listener) {
        return addListenerTyped(listener);
    }

    @Override
    public RequestBuilder apply(RequestOptions options) {
        return applyOptionsTyped(options);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadModelTyped(model);
    }

    @Override
    public RequestBuilder clone() {
        // Routes through copyBuilder, so a clone reached through a plain RequestBuilder reference
        // is still typed as this subclass.
        return copyBuilder();
    }


    /**
     * Package-private, so only classes in this package, such as OkHttpRequestManager, can create
     * builders.
     */
    OkHttpRequestBuilder(Glide glide, RequestManager requestManager,
                         Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public OkHttpRequestBuilder<TranscodeType> applyOptionsTyped(RequestOptions requestOptions) {
        return (OkHttpRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    public OkHttpRequestBuilder<TranscodeType> addListenerTyped(RequestListener<TranscodeType> requestListener) {
        return (OkHttpRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    public OkHttpRequestBuilder<TranscodeType> thumbnailMultiplierTyped(float sizeMultiplier) {
        return (OkHttpRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    public OkHttpRequestBuilder<TranscodeType> loadModelTyped(Object model) {
        return (OkHttpRequestBuilder<TranscodeType>) super.load(model);
    }

    public OkHttpRequestBuilder<TranscodeType> copyBuilder() {
        return (OkHttpRequestBuilder<TranscodeType>) super.clone();
    }

}
