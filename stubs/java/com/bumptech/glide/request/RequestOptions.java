// Stand-in for Glide 4's RequestOptions. Every setter changes this object and returns it.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class RequestOptions implements Cloneable {
    public static final int SCALE_NONE = 0, SCALE_CENTER_CROP = 1, SCALE_FIT_CENTER = 2, SCALE_CENTER_INSIDE = 3;
    private float sizeMultiplier = 1f;
    private int placeholderId;
    private int errorId;
    private int width = -1;
    private int height = -1;
    private Priority priority = Priority.NORMAL;
    private DecodeFormat format = DecodeFormat.PREFER_ARGB_8888;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    private boolean skipMemoryCache;
    private boolean onlyRetrieveFromCache;
    private int scaleMode = SCALE_NONE;
    private boolean animate = true;
    private Key signature;
    private Class<?> resourceClass = Object.class;
    private Options options = new Options();
    private Transformation<Bitmap> transformation;
    private DownsampleStrategy downsample;
    private boolean locked;

    public RequestOptions clone() {
        try {
            // super.clone shares the Options object with the copy, so set() on either changes
            // both; Glide's clone copies Options.
            RequestOptions o = (RequestOptions) super.clone();
            o.locked = false;
            return o;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        this.sizeMultiplier = sizeMultiplier;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestOptions priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public RequestOptions format(DecodeFormat format) {
        this.format = format;
        return this;
    }

    public <T> RequestOptions set(Option<T> option, T value) {
        options.set(option, value);
        return this;
    }

    public RequestOptions transform(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }

    public RequestOptions downsample(DownsampleStrategy strategy) {
        downsample = strategy;
        return this;
    }

    /** Copies every option the other object set on purpose onto this one. */
    public RequestOptions apply(RequestOptions o) {
        if (o == null) {
            return this;
        }
        // A field counts as set only when it differs from its default, so a value set back to its
        // default is not copied; Glide records which fields were set.
        RequestOptions def = new RequestOptions();
        if (o.sizeMultiplier != def.sizeMultiplier) sizeMultiplier = o.sizeMultiplier;
        if (o.placeholderId != 0) placeholderId = o.placeholderId;
        if (o.errorId != 0) errorId = o.errorId;
        if (o.width != -1 || o.height != -1) { width = o.width; height = o.height; }
        if (o.priority != def.priority) priority = o.priority;
        if (o.format != def.format) format = o.format;
        if (o.diskCacheStrategy != def.diskCacheStrategy) diskCacheStrategy = o.diskCacheStrategy;
        // Booleans are ORed here (animate is ANDed), so apply can turn them on but never off;
        // Glide copies any value the other options set.
        skipMemoryCache |= o.skipMemoryCache;
        onlyRetrieveFromCache |= o.onlyRetrieveFromCache;
        if (o.scaleMode != SCALE_NONE) scaleMode = o.scaleMode;
        animate &= o.animate;
        if (o.signature != null) signature = o.signature;
        if (o.resourceClass != Object.class) resourceClass = o.resourceClass;
        options.putAll(o.options);
        if (o.transformation != null) transformation = o.transformation;
        if (o.downsample != null) downsample = o.downsample;
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public RequestOptions onlyRetrieveFromCache(boolean onlyFromCache) {
        onlyRetrieveFromCache = onlyFromCache;
        return this;
    }

    public RequestOptions signature(Key signature) {
        this.signature = signature;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    public RequestOptions decode(Class<?> resourceClass) {
        this.resourceClass = resourceClass;
        return this;
    }

    public RequestOptions lock() {
        // Only recorded: no setter here checks it, while Glide throws on changing locked options.
        locked = true;
        return this;
    }

    public RequestOptions autoClone() {
        // Only unlocks; Glide's autoClone makes later setters work on a copy.
        locked = false;
        return this;
    }

    public RequestOptions centerCrop() {
        scaleMode = SCALE_CENTER_CROP;
        return this;
    }

    public RequestOptions fitCenter() {
        scaleMode = SCALE_FIT_CENTER;
        return this;
    }

    public RequestOptions centerInside() {
        scaleMode = SCALE_CENTER_INSIDE;
        return this;
    }

    public RequestOptions dontAnimate() {
        animate = false;
        return this;
    }

    public RequestOptions dontTransform() {
        scaleMode = SCALE_NONE;
        transformation = null;
        return this;
    }

    public RequestOptions optionalCenterCrop() {
        return centerCrop();
    }

    public RequestOptions optionalFitCenter() {
        return fitCenter();
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public int getOverrideWidth() {
        return width;
    }

    public int getOverrideHeight() {
        return height;
    }

    public Priority getPriority() {
        return priority;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public Options getOptions() {
        return options;
    }
}
