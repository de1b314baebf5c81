// Stand-in for the colortextview library's ColorTextView: a TextView that shows a JSON list of
// coloured labels and images (loaded through an ImageSpanLoader.Factory) followed by plain text.
// Each element is an object with "type" ("text" or "image"), "text", "color", "bgColor",
// "url"/"img", "width", "height"; a bare string is a text element.
package library.colortextview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColorTextView extends TextView {

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(ImageSpanLoader.Factory factory, String json, String text) {
        setText(build(factory, json, text));
    }

    public void setJsonText(ImageSpanLoader.Factory factory, String json, String text) {
        setText(build(factory, json, text));
    }

    /** Shows the tags of tagsJson before text. */
    public void setTagText(ImageSpanLoader.Factory factory, String tagsJson, String text) {
        setText(build(factory, tagsJson, text));
    }

    private CharSequence build(ImageSpanLoader.Factory factory, String json, String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray items = new JSONArray(json);
                for (int i = 0; i < items.length(); i++) {
                    Object item = items.opt(i);
                    if (item instanceof JSONObject) {
                        appendElement(sb, factory, (JSONObject) item);
                    } else if (item instanceof String && !((String) item).isEmpty()) {
                        sb.append((String) item).append(' ');
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(text)) {
            sb.append(text);
        }
        return sb;
    }

    private static String opt(JSONObject o, String... keys) {
        for (String key : keys) {
            String value = o.optString(key, null);
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                return value;
            }
        }
        return null;
    }

    private static int parseColor(String color, int fallback) {
        if (color == null) {
            return fallback;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private void appendElement(SpannableStringBuilder sb, ImageSpanLoader.Factory factory, JSONObject o) {
        String text = opt(o, "text", "content", "title", "name");
        String url = opt(o, "url", "img", "image", "icon", "src");
        if ("image".equals(o.optString("type")) || (text == null && url != null)) {
            if (url == null) {
                return;
            }
            int lineHeight = Math.round(getTextSize() * 1.2f);
            int w = o.optInt("width", 0), h = o.optInt("height", 0);
            int width = w > 0 && h > 0 ? Math.round(lineHeight * w / (float) h) : lineHeight;
            ImageSpanLoader.ImageSpan span = new ImageSpanLoader.ImageSpan(this, width, lineHeight);
            int start = sb.length();
            sb.append('\uFFFC');
            sb.setSpan(span, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(' ');
            if (factory != null) {
                ImageSpanLoader.Source source = factory.create();
                if (source != null) {
                    source.start(span, url);
                }
            }
            return;
        }
        if (text == null) {
            return;
        }
        int start = sb.length();
        sb.append(text);
        int color = parseColor(opt(o, "color", "textColor", "fontColor"), getCurrentTextColor());
        String background = opt(o, "bgColor", "backgroundColor", "bg_color", "borderColor");
        if (background != null) {
            sb.setSpan(new LabelSpan(color, parseColor(background, 0), o.has("borderColor") && !o.has("bgColor")),
                    start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sb.append(' ');
    }

    /** A label: text in a rounded box, filled or outlined. */
    private static final class LabelSpan extends ReplacementSpan {
        private final int textColor, boxColor;
        private final boolean outline;

        LabelSpan(int textColor, int boxColor, boolean outline) {
            this.textColor = textColor;
            this.boxColor = boxColor;
            this.outline = outline;
        }

        private float padding(Paint paint) {
            return paint.getTextSize() * 0.25f;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                Paint paint) {
            int oldColor = paint.getColor();
            Paint.Style oldStyle = paint.getStyle();
            float width = paint.measureText(text, start, end) + 2 * padding(paint);
            RectF box = new RectF(x, y + paint.ascent() - 2, x + width, y + paint.descent() + 2);
            paint.setColor(boxColor);
            paint.setStyle(outline ? Paint.Style.STROKE : Paint.Style.FILL);
            float radius = paint.getTextSize() * 0.15f;
            canvas.drawRoundRect(box, radius, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            canvas.drawText(text, start, end, x + padding(paint), y, paint);
            paint.setColor(oldColor);
            paint.setStyle(oldStyle);
        }
    }
}
