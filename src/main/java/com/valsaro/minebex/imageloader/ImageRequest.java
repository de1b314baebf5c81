/*
 * Collects the settings of one image load through chained calls that each return the same request,
 * then hands itself to GlideHelper when into, fetch, start, show, download or fetchSync runs. The
 * source is one of four kinds recorded in sourceType, and the getters at the end expose every
 * setting for GlideHelper to read. prepare rewrites a network URL once before display or loading:
 * it appends a CDN size suffix and, when enabled, swaps .jpg for .webp. Static fields hold shared
 * defaults: the WebP switch, format and quality maps, and the default drawable ids that the preset
 * methods copy in.
 */
package com.valsaro.minebex.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Map;

/**
 * One image load, built fluently from ImageLoader.with(host) and run by GlideHelper. Unset sizes,
 * placeholder and error ids are Integer.MIN_VALUE; the scale and disk cache modes are coded just
 * above it (see GlideHelper.applyOptions).
 */
public class ImageRequest {
    static final int UNSET = Integer.MIN_VALUE;
    /**
     * scaleMode is UNSET by default or after fitCenter, and one of these two codes after
     * centerInside or centerCrop.
     */
    static final int SCALE_CENTER_INSIDE = -2147483647;
    static final int SCALE_CENTER_CROP = -2147483646;

    /** WebP and CDN settings from ImageLoader.configure; a WebP 404 turns WebP off. */
    public static boolean webpEnabled = false;
    public static Map formatConfig;
    public static Map qualityConfig;
    /** Default placeholder and error drawables, set at start-up. */
    public static int placeholderSmall = UNSET;
    public static int errorSmall = UNSET;
    public static int errorMiddle = UNSET;
    public static int errorLarge = UNSET;

    private final Object host;
    private String url;
    private Bitmap bitmap;
    private int resourceId;
    private Object model;
    /**
     * 0 is a URL, 1 a Bitmap, 2 a resource id and 3 another model. Each load overload sets it, so
     * the last load call decides the source, while fields from earlier calls stay set.
     */
    private int sourceType = 0;
    private ImageView imageView;
    private ImageLoadListener listener;
    private boolean keepScaleType = true;
    private int backgroundColor;
    private int width = UNSET;
    private int height = UNSET;
    private int placeholderId = UNSET;
    private int errorId = UNSET;
    private int priority = -1;
    private float thumbnailRatio;
    private int transformType;
    private int scaleMode = UNSET;
    private int diskCacheMode = UNSET;
    private String suffix;
    /**
     * Set on the first prepare so the suffix and WebP rewrite are applied once, even when into,
     * fetch or download runs more than once.
     */
    private boolean prepared;

    public ImageRequest(Object host) {
        this.host = host;
    }

    // ---- source ----

    public ImageRequest load(String url) {
        this.url = url;
        this.sourceType = 0;
        return this;
    }

    public ImageRequest load(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.sourceType = 1;
        return this;
    }

    public ImageRequest load(int resourceId) {
        this.resourceId = resourceId;
        this.sourceType = 2;
        return this;
    }

    /**
     * Dispatches by runtime class to the typed overloads; null goes to load(String), giving a null
     * url with sourceType 0. Any other object is kept as model and its toString becomes url with
     * sourceType 3, which prepare never rewrites.
     */
    public ImageRequest load(Object model) {
        if (model == null || model instanceof String) {
            return load((String) model);
        } else if (model instanceof Bitmap) {
            return load((Bitmap) model);
        } else if (model instanceof Integer) {
            return load(((Integer) model).intValue());
        }
        this.model = model;
        this.url = model.toString();
        this.sourceType = 3;
        return this;
    }

    // ---- placeholders ----

    public ImageRequest placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    /**
     * Uses the static placeholderSmall, so before it is set at start-up this has the same effect
     * as noPlaceholder.
     */
    public ImageRequest placeholder() {
        return placeholder(placeholderSmall);
    }

    public ImageRequest withPlaceholder() {
        return placeholder();
    }

    public ImageRequest defaultPlaceholder() {
        return placeholder();
    }

    public ImageRequest noPlaceholder() {
        placeholderId = UNSET;
        return this;
    }

    public ImageRequest error(int resId) {
        errorId = resId;
        return this;
    }

    /**
     * The same drawable serves while loading and on failure.
     */
    public ImageRequest defaultImage(int resId) {
        return placeholder(resId).error(resId);
    }

    // ---- scaling and size ----

    public ImageRequest centerCrop() {
        scaleMode = SCALE_CENTER_CROP;
        return this;
    }

    public ImageRequest centerInside() {
        scaleMode = SCALE_CENTER_INSIDE;
        return this;
    }

    /**
     * Also sets transformType back to 0, undoing an earlier dontAnimate.
     */
    public ImageRequest fitCenter() {
        scaleMode = UNSET;
        transformType = 0;
        return this;
    }

    public ImageRequest circleCrop() {
        return centerCrop();
    }

    /**
     * transformType is 1 after dontAnimate, and 0 by default or after crossFade or fitCenter.
     */
    public ImageRequest dontAnimate() {
        transformType = 1;
        return this;
    }

    public ImageRequest crossFade() {
        transformType = 0;
        return this;
    }

    public ImageRequest resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** A CDN size suffix from ImageSizes, appended to the URL when the request runs. */
    public ImageRequest resize(String sizeSuffix) {
        return suffix(sizeSuffix);
    }

    public ImageRequest size(String sizeSuffix) {
        return suffix(sizeSuffix);
    }

    public ImageRequest suffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    /**
     * The suffix only takes effect for http URLs that have no "!" yet (see prepare).
     */
    public ImageRequest square() {
        return suffix(ImageSizes.SQUARE);
    }

    public ImageRequest priority(int priority) {
        this.priority = priority;
        return this;
    }

    public ImageRequest thumbnail(float ratio) {
        thumbnailRatio = ratio;
        return this;
    }

    public ImageRequest backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public ImageRequest keepScaleType(boolean keep) {
        keepScaleType = keep;
        return this;
    }

    // ---- presets ----

    public ImageRequest asBitmap() {
        return this;
    }

    public ImageRequest asImage() {
        return this;
    }

    /**
     * The network and large presets use errorLarge, and the product, single and grid presets use
     * errorMiddle, as both placeholder and error; calls made after a preset override its values.
     */
    public ImageRequest asNetworkImage() {
        return placeholder(errorLarge).error(errorLarge);
    }

    public ImageRequest asLargeImage() {
        return placeholder(errorLarge).error(errorLarge);
    }

    public ImageRequest asProductImage() {
        return placeholder(errorMiddle).error(errorMiddle);
    }

    public ImageRequest asSingleImage() {
        return placeholder(errorMiddle).error(errorMiddle);
    }

    public ImageRequest asGridImage() {
        return placeholder(errorMiddle).error(errorMiddle);
    }

    public ImageRequest applyGridStyle() {
        return centerCrop();
    }

    /**
     * Avatars take the small defaults, with separate placeholder and error drawables, and are
     * always center-cropped.
     */
    public ImageRequest asAvatar() {
        return placeholder(placeholderSmall).error(errorSmall).centerCrop();
    }

    public ImageRequest avatarStyle() {
        return asAvatar();
    }

    public ImageRequest avatarOptions() {
        return asAvatar();
    }

    /**
     * Removes any placeholder set earlier and turns off the animation, leaving the error drawable
     * as it was.
     */
    public ImageRequest iconStyle() {
        return noPlaceholder().dontAnimate();
    }

    public ImageRequest tagOptions() {
        return iconStyle();
    }

    public ImageRequest applyIconStyle() {
        return iconStyle();
    }

    public ImageRequest applyMarqueeStyle() {
        return noPlaceholder().dontAnimate();
    }

    /**
     * Same as asAvatar without the center crop.
     */
    public ImageRequest withDefaults() {
        return placeholder(placeholderSmall).error(errorSmall);
    }

    public ImageRequest defaultOptions() {
        return withDefaults();
    }

    public ImageRequest applyDefaultOptions() {
        return withDefaults();
    }

    public ImageRequest withDefaultStyle() {
        return withDefaults();
    }

    public ImageRequest withBackgroundStyle() {
        return noPlaceholder();
    }

    /** Applies a preset: another request's placeholder, error, scaling and size settings. */
    public ImageRequest options(Object preset) {
        // Only set values of the preset are copied: an UNSET placeholder, error, scale mode or
        // width, or a null suffix, leaves this request's own value. transformType is always
        // copied, so an earlier dontAnimate is undone by a preset that never called it. Anything
        // that is not an ImageRequest is ignored.
        if (preset instanceof ImageRequest) {
            ImageRequest p = (ImageRequest) preset;
            if (p.placeholderId != UNSET) placeholderId = p.placeholderId;
            if (p.errorId != UNSET) errorId = p.errorId;
            if (p.scaleMode != UNSET) scaleMode = p.scaleMode;
            // Height follows width even if the preset left height UNSET, since only width is
            // checked.
            if (p.width != UNSET) { width = p.width; height = p.height; }
            if (p.suffix != null) suffix = p.suffix;
            transformType = p.transformType;
        }
        return this;
    }

    public ImageRequest apply(Object preset) {
        return options(preset);
    }

    // ---- listeners ----

    public ImageRequest listener(ImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageRequest setListener(ImageLoadListener listener) {
        return listener(listener);
    }

    public ImageRequest addListener(ImageLoadListener listener) {
        return listener(listener);
    }

    // ---- running ----

    /** Finalises the URL once: appends the size suffix and, when enabled, asks for WebP. */
    public ImageRequest prepare() {
        if (prepared) {
            return this;
        }
        prepared = true;
        if (sourceType == 0 && !TextUtils.isEmpty(url) && url.startsWith("http")) {
            // A URL that already contains "!" is left without a further suffix.
            if (!TextUtils.isEmpty(suffix) && !url.contains("!")) {
                url = url + suffix;
            }
            // The last four characters, ".jpg", are replaced, so a URL switches to WebP only when
            // it contains "!" and ends in .jpg.
            if (webpEnabled && url.contains("!") && url.endsWith(".jpg")) {
                url = url.substring(0, url.length() - 4) + ".webp";
            }
        }
        return this;
    }

    /**
     * The view is stored before prepare and display, so GlideHelper reads it from the request.
     */
    public void into(ImageView imageView) {
        this.imageView = imageView;
        prepare();
        GlideHelper.display(this);
    }

    /** Loads without a view; the listener gets the result (run with start() or fetch()). */
    public ImageRequest into(ImageLoadListener listener) {
        return listener(listener);
    }

    public void fetch() {
        prepare();
        GlideHelper.loadBitmap(this);
    }

    public void start() {
        fetch();
    }

    public void show() {
        fetch();
    }

    /**
     * Same preparation as fetch, but handed to GlideHelper.loadWithTracking instead of loadBitmap.
     */
    public void download() {
        prepare();
        GlideHelper.loadWithTracking(this);
    }

    /** Blocking load; must not run on the main thread. */
    public Object fetchSync() {
        return GlideHelper.loadSync(this);
    }

    // ---- read by GlideHelper ----

    public Object getHost() {
        return host;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * Null unless load(Object) was given something other than a String, Bitmap or Integer.
     */
    public Object getModel() {
        return model;
    }

    public int getSourceType() {
        return sourceType;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageLoadListener getListener() {
        return listener;
    }

    public boolean isKeepScaleType() {
        return keepScaleType;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public int getPriority() {
        return priority;
    }

    public float getThumbnailRatio() {
        return thumbnailRatio;
    }

    public int getTransformType() {
        return transformType;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public int getDiskCacheMode() {
        return diskCacheMode;
    }
}
