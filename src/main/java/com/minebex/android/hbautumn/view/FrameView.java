/*
 * Draws an image clipped to per-corner radii, with an optional stroked border on top. bind reads
 * the node's "data" and either clears the image, starts a load through ImageLoaderHolder, or
 * reports loaded at once. The url field remembers the last source, so binding the same source
 * again starts no new load. onImageLoaded is how the view tells a LoadableParent that its image is
 * ready.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.layout.ImageLoaderHolder;

/**
 * The "img" and "roundimg" tags: an image loaded from the node's "data" (its src), clipped to the
 * corner radii and outlined by the border. It reports loaded to its parent once the image is in.
 */
public class FrameView extends ImageView implements TemplateNode {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Holds eight values, an x and a y radius for each corner, clockwise from top-left, in the
     * order Path.addRoundRect expects.
     */
    private float[] radii = new float[8];
    /**
     * Kept beside the paint's stroke width so onDraw can skip the border when it is 0.
     */
    private float borderWidth;
    private String url;

    public FrameView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        invalidate();
    }

    @Override
    public void bind(JsonObject jsonObject) {
        JsonElement data = jsonObject.get("data");
        // A missing, JSON-null, object or array "data" becomes "", which clears the image.
        String src = data != null && data.isJsonPrimitive() ? data.getAsString() : "";
        // Clearing url here means a later non-empty source always loads, even if it matches an
        // earlier one.
        if (TextUtils.isEmpty(src)) {
            url = null;
            setImageDrawable(null);
            onImageLoaded();
        } else if (!src.equals(url)) {
            url = src;
            ImageLoaderHolder.loadImage(this, src);
        } else {
            // Same source as the last bind: the image is already set or on its way, so loaded is
            // reported right away.
            onImageLoaded();
        }
    }

    public void onImageLoaded() {
        if (getParent() instanceof LoadableParent) {
            ((LoadableParent) getParent()).setOnLoaded(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        boolean round = false;
        // Clipping is used only if some radius is positive; with all radii at zero the image draws
        // unclipped.
        for (float r : radii) {
            round |= r > 0;
        }
        if (round) {
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            // save and restore confine the clip to the image, so the border drawn below is not cut
            // by it.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (borderWidth > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the view. For example, width 4 insets the rect by 2 on every side.
            float half = borderWidth / 2f;
            rect.inset(half, half);
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
