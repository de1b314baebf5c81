/*
 * Keeps Glide's option-building chain typed as OkHttpRequestOptions. Each raw override forwards to
 * a final method, which calls the superclass version and casts the result back. The casts rely on
 * the superclass returning either this instance or a clone of it, and Object.clone keeps the
 * runtime class, so a chain stays in this type. OkHttpRequestManager creates instances by copying
 * plain options in through applyOptionsCopy. Because of the overrides, code that only holds a
 * RequestOptions reference still reaches the typed paths.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class OkHttpRequestOptions extends RequestOptions implements Cloneable{
    @Override
    public RequestOptions clone() {
        // The clone Glide returns is unlocked, so it can be changed even when this instance was
        // locked.
        return copyOptions();
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        // Glide scales the target size by this factor; for example, 0.5 on an 800x600 target loads
        // at 400x300. Values outside 0 to 1 make the superclass throw.
        return sizeMultiplierOptions(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return placeholderOptions(resourceId);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return overrideSizeOptions(width, height);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return priorityOptions(priority);
    }

    @Override
    public RequestOptions format(DecodeFormat format) {
        return decodeFormatOptions(format);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        // The raw Option and Object reach the generic optionValue through an unchecked call, so
        // nothing here checks that the value matches the option's type.
        return optionValue(option,value);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return transformationOptions(transformation);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return downsampleOptions(strategy);
    }

    @Override
    public RequestOptions apply(RequestOptions options) {
        // Glide's apply layers only the settings that were explicitly set on the argument onto
        // this instance; the manager's conversion of plain options depends on this.
        return applyOptionsCopy(options);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return skipMemoryCacheOptions(skipMemoryCache);
    }

    @Override
    public RequestOptions error(int resourceId) {
        return errorOptions(resourceId);
    }

    @Override
    public RequestOptions signature(Key signature) {
        return cacheKeyOptions(signature);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return diskStrategyOptions(strategy);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        // Records the class to decode into, for example Bitmap.class; the raw Class is accepted as
        // Class<?>.
        return resourceClassOptions(resourceClass);
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCacheOptions(onlyRetrieveFromCache);
    }

    @Override
    public RequestOptions lock() {
        // After lock, Glide throws on any further setter call unless auto-clone is on, so locked
        // defaults have to be copied before they are changed.
        return lockOptions();
    }

    @Override
    public RequestOptions autoClone() {
        // autoClone locks this instance and makes later setters act on a fresh clone, so callers
        // must keep using each returned object rather than this one.
        return autoCloneOptions();
    }

    @Override
    public RequestOptions centerCrop() {
        // In Glide, centerCrop, fitCenter and centerInside each set a downsample strategy together
        // with a matching Bitmap transformation.
        return centerCropOptions();
    }

    @Override
    public RequestOptions fitCenter() {
        return fitCenterOptions();
    }

    @Override
    public RequestOptions centerInside() {
        return centerInsideOptions();
    }

    @Override
    public RequestOptions dontAnimate() {
        return dontAnimateOptions();
    }

    @Override
    public RequestOptions dontTransform() {
        // Clears the transformations set earlier in the chain, including the ones added by the
        // centering calls above.
        return dontTransformOptions();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        // The optional variants apply the transform only to resource types that have one
        // registered; other types are skipped instead of causing an error.
        return optionalCenterCropOptions();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return optionalFitCenterOptions();
    }

    /**
     * @see RequestOptions#sizeMultiplier(float)
     */
    public final OkHttpRequestOptions sizeMultiplierOptions(float sizeMultiplier) {
        return (OkHttpRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final OkHttpRequestOptions skipMemoryCacheOptions(boolean skipMemoryCache) {
        return (OkHttpRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    public final OkHttpRequestOptions diskStrategyOptions(DiskCacheStrategy strategy) {
        return (OkHttpRequestOptions) super.diskCacheStrategy(strategy);
    }

    /**
     * @see RequestOptions#priority(Priority)
     */
    public final OkHttpRequestOptions priorityOptions(Priority priority) {
        return (OkHttpRequestOptions) super.priority(priority);
    }

    public final OkHttpRequestOptions placeholderOptions(int resourceId) {
        return (OkHttpRequestOptions) super.placeholder(resourceId);
    }

    public final OkHttpRequestOptions errorOptions(int resourceId) {
        return (OkHttpRequestOptions) super.error(resourceId);
    }

    public final OkHttpRequestOptions onlyRetrieveFromCacheOptions(boolean onlyRetrieveFromCache) {
        return (OkHttpRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * @see RequestOptions#override(int, int)
     */
    public final OkHttpRequestOptions overrideSizeOptions(int width, int height) {
        return (OkHttpRequestOptions) super.override(width, height);
    }

    /**
     * @see RequestOptions#signature(Key)
     */
    public final OkHttpRequestOptions cacheKeyOptions(Key signature) {
        return (OkHttpRequestOptions) super.signature(signature);
    }

    /**
     * The cast holds because Object.clone keeps the runtime class, so the copy is still an
     * OkHttpRequestOptions.
     */
    public final OkHttpRequestOptions copyOptions() {
        return (OkHttpRequestOptions) super.clone();
    }

    /**
     * @see RequestOptions#set(Option, Object)
     */

    public final <T> OkHttpRequestOptions optionValue(Option<T> option, T value) {
        return (OkHttpRequestOptions) super.set(option, value);
    }

    /**
     * @see RequestOptions#decode(Class)
     */
    public final OkHttpRequestOptions resourceClassOptions(Class<?> resourceClass) {
        return (OkHttpRequestOptions) super.decode(resourceClass);
    }

    /**
     * @see RequestOptions#format(DecodeFormat)
     */
    public final OkHttpRequestOptions decodeFormatOptions(DecodeFormat decodeFormat) {
        return (OkHttpRequestOptions) super.format(decodeFormat);
    }

    public final OkHttpRequestOptions lockOptions() {
        return (OkHttpRequestOptions) super.lock();
    }

    /**
     * @see RequestOptions#downsample(DownsampleStrategy)
     */
    public final OkHttpRequestOptions downsampleOptions(DownsampleStrategy strategy) {
        return (OkHttpRequestOptions) super.downsample(strategy);
    }

    public final OkHttpRequestOptions autoCloneOptions() {
        return (OkHttpRequestOptions) super.autoClone();
    }

    public final OkHttpRequestOptions centerCropOptions() {
        return (OkHttpRequestOptions) super.centerCrop();
    }

    public final OkHttpRequestOptions fitCenterOptions() {
        return (OkHttpRequestOptions) super.fitCenter();
    }

    public final OkHttpRequestOptions centerInsideOptions() {
        return (OkHttpRequestOptions) super.centerInside();
    }

    public final OkHttpRequestOptions dontAnimateOptions() {
        return (OkHttpRequestOptions) super.dontAnimate();
    }

    /**
     * Only Bitmap transformations are accepted here; the raw transform(Transformation) override passes any
     * transformation through.
     */
    public final OkHttpRequestOptions transformationOptions(Transformation<Bitmap> transformation) {
        return (OkHttpRequestOptions) super.transform(transformation);
    }

    public final OkHttpRequestOptions dontTransformOptions() {
        return (OkHttpRequestOptions) super.dontTransform();
    }

    /**
     * @see RequestOptions#apply(RequestOptions)
     */
    public final OkHttpRequestOptions applyOptionsCopy(RequestOptions o) {
        // OkHttpRequestManager calls this on a new empty instance to get a typed copy of a
        // caller's options, leaving the caller's object untouched.
        return (OkHttpRequestOptions) super.apply(o);
    }

    public final OkHttpRequestOptions optionalCenterCropOptions() {
        return (OkHttpRequestOptions) super.optionalCenterCrop();
    }

    public final OkHttpRequestOptions optionalFitCenterOptions() {
        return (OkHttpRequestOptions) super.optionalFitCenter();
    }

}
