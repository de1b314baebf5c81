/*
 * Draws a remotely loaded bitmap inline in a TextView, sized and styled by CSS-like JSON
 * attributes: width/height, margins, padding, border width, radius and color, and content mode.
 * applyAttributes fills the layout fields, using -1 for a width or height that was not given.
 * loadImage then fetches the bitmap, fills in a missing dimension from the bitmap's aspect ratio,
 * sets the drawable bounds and asks the view to lay out and redraw again. draw maps the bitmap
 * into the box inside the margin, padding and border with one matrix, fills a rounded path with a
 * bitmap shader and strokes the border around it. applyAttributes must run before loadImage,
 * because the load callback reads width and height.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.minebex.android.hbautumn.layout.CssValueParser;
import com.minebex.android.hbautumn.layout.DimensionParser;
import com.minebex.android.hbautumn.layout.ImageLoaderHolder;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Sizes in these fields are pixels as returned by DimensionParser, and width and height use -1 for
 * a value that was not given.
 */
public class AutumnImageDrawable extends BitmapDrawable {
    /**
     * 图片
     */
    private Bitmap bitmap;
    /**
     * 图片宽度
     */
    private int bitmapWidth;
    /**
     * 图片高度
     */
    private int bitmapHeight;
    /**
     * 文字高度
     */
    private int textHeight;
    /**
     * 宽度
     */
    private int width;
    /**
     * 高度
     */
    private int height;
    /**
     * 上边距
     */
    private int marginTop;
    /**
     * 右边距
     */
    private int marginRight;
    /**
     * 底边距
     */
    private int marginBottom;
    /**
     * 左边距
     */
    private int marginLeft;
    /**
     * 上填充
     */
    private int paddingTop;
    /**
     * 右填充
     */
    private int paddingRight;
    /**
     * 底填充
     */
    private int paddingBottom;
    /**
     * 左填充
     */
    private int paddingLeft;
    /**
     * 区域大小
     */
    private RectF imageRect;
    /**
     * 区域大小
     */
    private RectF borderRect;
    /**
     * 路径
     */
    private Path path;
    /**
     * bitmapShader
     */
    private BitmapShader shader;
    /**
     * 填充画笔
     */
    private Paint fillPaint;
    /**
     * 描边画笔
     */
    private Paint strokePaint;

    /**
     * Matrix
     */
    private Matrix matrix;

    /**
     * 描边宽（表示整个描边的大小，包括内外两部分描边）
     */
    private int borderWidth = 0;
    /**
     * 圆角大小
     */
    private String borderRadius = "";

    /**
     * Eight values, an x/y pair per corner in Path.addRoundRect order (top-left, top-right,
     * bottom-right, bottom-left), in screen pixels; draw divides them by the scale to get bitmap
     * coordinates.
     */
    private float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * 描边颜色
     */
    private String borderColor = "#000000";
    /**
     * 描边路径的圆角（未减去描边宽）
     */
    private float[] unscaledRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * 填充模式
     */
    private String contentMode = "scale-aspect-fill";

    /**
     * The paints, path, rects and matrix are created once and reused by every draw call; the
     * stroke gets the default border color so a border still has a color when no border-color is
     * set.
     */
    public AutumnImageDrawable() {
        imageRect = new RectF();
        path = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(CssValueParser.parseColor(borderColor));
        matrix = new Matrix();
        borderRect = new RectF();
    }

    /**
     * Notified only after a successful load; onFailure does nothing, so a failed load never
     * reaches it.
     */
    private ImageLoadListener listener;

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * textHeight is descent minus ascent, and ascent is negative: ascent -30 and descent 8 give
     * 38. It keeps the bounds at least one text line tall and is used to center the image
     * vertically.
     */
    public void loadImage(final Context context, String url, final TextView view) {
        textHeight = view.getPaint().getFontMetricsInt().descent - view.getPaint().getFontMetricsInt().ascent;
        ImageLoaderHolder.loadImageWithCallback(context, url, new ImageLoaderHolder.ImageCallback() {

            // On failure no bitmap is set, so draw paints nothing and the bounds stay as they
            // were.
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(Bitmap obj) {
                bitmap = obj;
                // The -1 sentinels match the checks in getOuterWidth and getOuterHeight.
                if (null != bitmap) {
                    // getScaledWidth converts the bitmap's density to the screen density: a 100px
                    // bitmap at 160 dpi on a 480 dpi display gives 300.
                    bitmapWidth = obj.getScaledWidth(context.getResources().getDisplayMetrics());
                    bitmapHeight = obj.getScaledHeight(context.getResources().getDisplayMetrics());
                } else {
                    bitmapWidth = -1;
                    bitmapHeight = -1;
                }
                // If both sizes are missing, the natural size is used. If only one is missing, it
                // is derived from the aspect ratio with integer division: height 50 and a 300x150
                // bitmap give width 100. Fit mode is then forced, since the box already matches
                // the ratio.
                if (width < 0 && height < 0) {
                    width = bitmapWidth;
                    height = bitmapHeight;
                } else if (width < 0) {
                    width = height * bitmapWidth / bitmapHeight;
                    contentMode = "scale-aspect-fit";
                } else if (height < 0) {
                    height = width * bitmapHeight / bitmapWidth;
                    contentMode = "scale-aspect-fit";
                }

                // Width includes the margins; height is the larger of the outer height and the
                // text height. An outer height of 30 with textHeight 38 gives bounds 38 tall.
                setBounds(0, 0, getOuterWidth(), textHeight > getOuterHeight() ? textHeight : getOuterHeight());
                // The shader samples in bitmap coordinates; draw concatenates the matrix that maps
                // those coordinates onto the bounds.
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                fillPaint.setShader(shader);
                // The bounds changed, so the Yoga parent is told to remeasure this child before
                // the view lays itself out and redraws.
                if (view.getParent() instanceof YogaLayout) {
                    ((YogaLayout) view.getParent()).invalidate(view);
                }
                view.requestLayout();
                view.invalidate();
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
    }

    /**
     * Called once the bitmap, bounds and shader are in place.
     */
    public interface ImageLoadListener {
        void onLoaded();
    }

    /**
     * For width, height, margin and padding, the -autumn- key wins over the plain key. For
     * border-width and border-radius, the plain key wins. Missing margins, paddings and border
     * values keep their earlier values rather than being reset.
     */
    public void applyAttributes(Context context, JsonObject jo) {
        if (jo.has("-autumn-width") || jo.has("width")) {
            width = DimensionParser.parse(context, jo.has("-autumn-width") ? jo.get("-autumn-width").getAsString().trim() : jo.get("width").getAsString().trim());
        } else {
            width = -1;
        }
        if (jo.has("-autumn-height") || jo.has("height")) {
            height = DimensionParser.parse(context, jo.has("-autumn-height") ? jo.get("-autumn-height").getAsString().trim() : jo.get("height").getAsString().trim());
        } else {
            height = -1;
        }
        // A string containing + - * or / is parsed as a single expression for all four sides, so a
        // negative value such as "-4px" also takes this branch. A space-separated string needs at
        // least four parts, in top, right, bottom, left order; "4px 8px" changes nothing. An array
        // uses the same order and must have four elements.
        if (jo.has("-autumn-margin") || jo.has("margin")) {
            String key = jo.has("-autumn-margin") ? "-autumn-margin" : "margin";
            if (jo.get(key).isJsonPrimitive()) {
                String str = jo.get(key).getAsString().trim();
                if (str.contains("+") || str.contains("-") || str.contains("*") || str.contains("/")) {
                    marginLeft = DimensionParser.parse(context, str);
                    marginTop = DimensionParser.parse(context, str);
                    marginRight = DimensionParser.parse(context, str);
                    marginBottom = DimensionParser.parse(context, str);
                } else if (str.contains(" ")) {
                    String[] ss = str.split(" ");
                    if (ss.length >= 4) {
                        marginTop = DimensionParser.parse(context, ss[0]);
                        marginRight = DimensionParser.parse(context, ss[1]);
                        marginBottom = DimensionParser.parse(context, ss[2]);
                        marginLeft = DimensionParser.parse(context, ss[3]);
                    }
                } else {
                    marginLeft = DimensionParser.parse(context, str);
                    marginTop = DimensionParser.parse(context, str);
                    marginRight = DimensionParser.parse(context, str);
                    marginBottom = DimensionParser.parse(context, str);
                }
            } else if (jo.get(key).isJsonArray()) {
                JsonArray ja = jo.get(key).getAsJsonArray();
                marginLeft = DimensionParser.parse(context, ja.get(3).getAsString());
                marginTop = DimensionParser.parse(context, ja.get(0).getAsString());
                marginRight = DimensionParser.parse(context, ja.get(1).getAsString());
                marginBottom = DimensionParser.parse(context, ja.get(2).getAsString());
            }
        }
        // Per-side keys are read after the shorthand, so they override it for that side.
        if (jo.has("-autumn-margin-left")) {
            marginLeft = DimensionParser.parse(context, jo.get("-autumn-margin-left").getAsString());
        } else if (jo.has("margin-left")) {
            marginLeft = DimensionParser.parse(context, jo.get("margin-left").getAsString());
        }
        if (jo.has("-autumn-margin-top")) {
            marginTop = DimensionParser.parse(context, jo.get("-autumn-margin-top").getAsString());
        } else if (jo.has("margin-top")) {
            marginTop = DimensionParser.parse(context, jo.get("margin-top").getAsString());
        }
        if (jo.has("-autumn-margin-right")) {
            marginRight = DimensionParser.parse(context, jo.get("-autumn-margin-right").getAsString());
        } else if (jo.has("margin-right")) {
            marginRight = DimensionParser.parse(context, jo.get("margin-right").getAsString());
        }
        if (jo.has("-autumn-margin-bottom")) {
            marginBottom = DimensionParser.parse(context, jo.get("-autumn-margin-bottom").getAsString());
        } else if (jo.has("margin-bottom")) {
            marginBottom = DimensionParser.parse(context, jo.get("margin-bottom").getAsString());
        }
        // Same rules as the margin shorthand above.
        if (jo.has("-autumn-padding") || jo.has("padding")) {
            String key = jo.has("-autumn-padding") ? "-autumn-padding" : "padding";
            if (jo.get(key).isJsonPrimitive()) {
                String str = jo.get(key).getAsString().trim();
                if (str.contains("+") || str.contains("-") || str.contains("*") || str.contains("/")) {
                    paddingLeft = DimensionParser.parse(context, str);
                    paddingTop = DimensionParser.parse(context, str);
                    paddingRight = DimensionParser.parse(context, str);
                    paddingBottom = DimensionParser.parse(context, str);
                } else if (str.contains(" ")) {
                    String[] ss = str.split(" ");
                    if (ss.length >= 4) {
                        paddingTop = DimensionParser.parse(context, ss[0]);
                        paddingRight = DimensionParser.parse(context, ss[1]);
                        paddingBottom = DimensionParser.parse(context, ss[2]);
                        paddingLeft = DimensionParser.parse(context, ss[3]);
                    }
                } else {
                    paddingLeft = DimensionParser.parse(context, str);
                    paddingTop = DimensionParser.parse(context, str);
                    paddingRight = DimensionParser.parse(context, str);
                    paddingBottom = DimensionParser.parse(context, str);
                }
            } else if (jo.get(key).isJsonArray()) {
                JsonArray ja = jo.get(key).getAsJsonArray();
                paddingLeft = DimensionParser.parse(context, ja.get(3).getAsString());
                paddingTop = DimensionParser.parse(context, ja.get(0).getAsString());
                paddingRight = DimensionParser.parse(context, ja.get(1).getAsString());
                paddingBottom = DimensionParser.parse(context, ja.get(2).getAsString());
            }
        }
        // Per-side keys override the padding shorthand.
        if (jo.has("-autumn-padding-left")) {
            paddingLeft = DimensionParser.parse(context, jo.get("-autumn-padding-left").getAsString());
        } else if (jo.has("padding-left")) {
            paddingLeft = DimensionParser.parse(context, jo.get("padding-left").getAsString());
        }
        if (jo.has("-autumn-padding-top")) {
            paddingTop = DimensionParser.parse(context, jo.get("-autumn-padding-top").getAsString());
        } else if (jo.has("padding-top")) {
            paddingTop = DimensionParser.parse(context, jo.get("padding-top").getAsString());
        }
        if (jo.has("-autumn-padding-right")) {
            paddingRight = DimensionParser.parse(context, jo.get("-autumn-padding-right").getAsString());
        } else if (jo.has("padding-right")) {
            paddingRight = DimensionParser.parse(context, jo.get("padding-right").getAsString());
        }
        if (jo.has("-autumn-padding-bottom")) {
            paddingBottom = DimensionParser.parse(context, jo.get("-autumn-padding-bottom").getAsString());
        } else if (jo.has("padding-bottom")) {
            paddingBottom = DimensionParser.parse(context, jo.get("padding-bottom").getAsString());
        }

        // Negative widths are clamped to 0. The stroke width set here is replaced in draw by
        // borderWidth divided by the scale.
        if (jo.has("border-width")) {
            borderWidth = DimensionParser.parse(context, jo.get("border-width").getAsString());
        } else if (jo.has("-autumn-border-width")) {
            borderWidth = DimensionParser.parse(context, jo.get("-autumn-border-width").getAsString());
        }

        borderWidth = borderWidth > 0 ? borderWidth : 0;
        strokePaint.setStrokeWidth(borderWidth);

        if (jo.has("border-radius")) {
            borderRadius = jo.get("border-radius").getAsString().trim();
        } else if (jo.has("-autumn-border-radius")) {
            borderRadius = jo.get("-autumn-border-radius").getAsString().trim();
        }

        // Each parsed length is used as both the x and y radius of one corner, so value[0] to
        // value[3] map to top-left, top-right, bottom-right and bottom-left. An empty string keeps
        // the previous radii.
        if (!TextUtils.isEmpty(borderRadius)) {
            float[] value = CssValueParser.parseLengths(borderRadius, context);

            radii = new float[]{
                    value[0], value[0],
                    value[1], value[1],
                    value[2], value[2],
                    value[3], value[3]
            };
        }

        // Only the plain key is read; black is the default.
        if (jo.has("border-color")) {
            borderColor = jo.get("border-color").getAsString();
        }


        strokePaint.setColor(CssValueParser.parseColor(borderColor));

        // Only "scale-aspect-fit" changes draw; any other value is drawn as aspect fill. loadImage
        // may still switch this to fit when a dimension is missing.
        if (jo.has("content-mode")) {
            contentMode = jo.get("content-mode").getAsString();
        }

    }

    /**
     * Width 100 with margins 8 and 8 gives 116. An unspecified width uses the bitmap width once it
     * is loaded; before that, and for any other negative width, the result is 0.
     */
    private int getOuterWidth() {
        if (width >= 0) {
            return width + marginLeft + marginRight;
        } else if (width == -1) {
            if (bitmapWidth != -1) {
                return bitmapWidth + marginLeft + marginRight;
            }
        }
        return 0;
    }

    /**
     * Same rules as getOuterWidth, applied vertically.
     */
    private int getOuterHeight() {
        if (height >= 0) {
            return height + marginTop + marginBottom;
        } else if (height == -1) {
            if (bitmapHeight != -1) {
                return bitmapHeight + marginTop + marginBottom;
            }
        }
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
        if (null != bitmap) {
            canvas.save();
            // oh is the outer height before padding and border are removed. The box then shrinks
            // by padding and by the border on both sides: width 100, padding 5 each side and
            // border 2 give 86.
            int w = width < 0 ? bitmapWidth : width;
            int h = height < 0 ? bitmapHeight : height;
            int oh = h + marginTop + marginBottom;
            float tx = 0, ty = 0, sx = 1, sy = 1;
            w = w - paddingLeft - paddingRight;
            h = h - paddingTop - paddingBottom;
            w -= borderWidth * 2;
            h -= borderWidth * 2;

            // Fit only shrinks, never enlarges: a 172x86 bitmap in an 86x86 box gets scale 0.5, tx
            // 0 and ty round(21.5) = 22. The whole bitmap is shown.
            if (TextUtils.equals("scale-aspect-fit", contentMode)) {
                if (bitmapWidth > w || bitmapHeight > h) {
                    sy = sx = Math.min((float) w / (float) bitmapWidth, (float) h / (float) bitmapHeight);
                }
                tx = Math.round((w - bitmapWidth * sx) * 0.5f);
                ty = Math.round((h - bitmapHeight * sy) * 0.5f);
                imageRect.set(0, 0, bitmapWidth, bitmapHeight);
            } else {
                // Cross-multiplying compares aspect ratios without floats. A 400x100 bitmap in a
                // 100x50 box is relatively wider, so it is scaled by 0.5 to the box height. sw =
                // 200 bitmap pixels stay visible, imageRect becomes (100,0,300,100) and tx = -50
                // maps bitmap x 100 to 0.
                if (bitmapWidth * h > bitmapHeight * w) {
                    sx = sy = (float) h / (float) bitmapHeight;
                    int sw = w * bitmapHeight / h;
                    tx = (w - bitmapWidth * sx) * 0.5f;
                    imageRect.set((bitmapWidth - sw) / 2, 0, sw + (bitmapWidth - sw) / 2, bitmapHeight);
                } else {
                    sx = sy = (float) w / (float) bitmapWidth;
                    int sh = h * bitmapWidth / w;
                    ty = (h - bitmapHeight * sy) * 0.5f;
                    imageRect.set(0, (bitmapHeight - sh) / 2, bitmapWidth, sh + (bitmapHeight - sh) / 2);
                }
            }

            // Moves the image past the left and top margin, padding and border into the box.
            tx += marginLeft + paddingLeft + borderWidth;
            ty += marginTop + paddingTop + borderWidth;

            // 文字比图片高时垂直居中
            ty = textHeight > oh ? ty + (textHeight - oh) / 2 : ty;

            // Scaling first and translating second puts the canvas into bitmap coordinates, so
            // imageRect and the shader line up without a shader matrix.
            matrix.setScale(sx, sy);
            matrix.postTranslate(tx, ty);
            canvas.concat(matrix);
            // Radii are converted from screen pixels to bitmap units; the fill radii are then
            // reduced by borderWidth.
            float[] fillRadii = new float[radii.length];
            for (int i = 0; i < radii.length; i++) {
                unscaledRadii[i] = radii[i] / sx;
                fillRadii[i] = unscaledRadii[i] - borderWidth;
            }
            // Filling the rounded imageRect with the shader paints only the visible crop, with the
            // corners cut off.
            path.reset();
            path.addRoundRect(imageRect, fillRadii, Path.Direction.CW);
            canvas.drawPath(path, fillPaint);
            // A stroke is centered on its path, so borderRect grows by half the stroke width on
            // each side to put the stroke just outside the image. borderWidth 4 at scale 0.5 gives
            // a stroke of 8 bitmap units and an inset of -4; after scaling it is 4 screen pixels
            // wide.
            if (borderWidth > 0) {
                path.reset();
                borderRect.set(imageRect);
                borderRect.inset(-(borderWidth / sx) / 2, -(borderWidth / sx) / 2);
                path.addRoundRect(borderRect, unscaledRadii, Path.Direction.CW);
                strokePaint.setStrokeWidth(borderWidth / sx);
                canvas.drawPath(path, strokePaint);
            }
            // Undoes the matrix so later drawing on this canvas is not scaled or shifted.
            canvas.restore();
        }

    }
}
