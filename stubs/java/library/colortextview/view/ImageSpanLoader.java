// Stand-in for the colortextview library's ImageSpanLoader: image spans in a ColorTextView get
// their bitmap from a Source that a Factory creates; setBitmap puts the loaded image in the span.
package library.colortextview.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

public final class ImageSpanLoader {

    private ImageSpanLoader() {
    }

    public interface Factory {
        Source create();
    }

    /** Loads one image; {@link #source} is its url (or a resource id in digits). */
    public abstract static class Source {
        protected String source;
        private ImageSpan span;

        public abstract void load(Object span, int width, int height);

        protected void setBitmap(Bitmap bitmap) {
            if (span != null && bitmap != null) {
                span.setBitmap(bitmap);
            }
        }

        final void start(ImageSpan imageSpan, String url) {
            span = imageSpan;
            source = url;
            load(imageSpan, imageSpan.width, imageSpan.height);
        }
    }

    /** A span of fixed size that shows nothing until its bitmap arrives. */
    static final class ImageSpan extends DynamicDrawableSpan {
        final int width, height;
        private final View host;
        private Drawable drawable;

        ImageSpan(View host, int width, int height) {
            super(ALIGN_BASELINE);
            this.host = host;
            this.width = width;
            this.height = height;
            drawable = new ColorDrawable(0);
            drawable.setBounds(0, 0, width, height);
        }

        void setBitmap(Bitmap bitmap) {
            Drawable d = new BitmapDrawable(host.getResources(), bitmap);
            d.setBounds(0, 0, width, height);
            drawable = d;
            host.postInvalidate();
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }
    }
}
