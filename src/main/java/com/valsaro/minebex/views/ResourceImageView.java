package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose resource images can be supplied from outside (e.g. a downloaded skin):
 * a setter that handles a resource id replaces the built-in picture.
 */
public class ResourceImageView extends ImageView {

    public interface ImageResourceSetter {
        /** True when the setter has set a picture for resId on the view. */
        boolean setImageResource(ImageView view, int resId);
    }

    private ImageResourceSetter imageResourceSetter;

    public ResourceImageView(Context context) {
        super(context);
    }

    public ResourceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResourceSetter(ImageResourceSetter setter) {
        this.imageResourceSetter = setter;
    }

    @Override
    public void setImageResource(int resId) {
        // The setter gets the first say. With no setter, or when it returns false, the built-in
        // resource is used. On true nothing else is set, so the setter must have put a picture on
        // the view itself.
        if (imageResourceSetter != null && imageResourceSetter.setImageResource(this, resId)) {
            return;
        }
        super.setImageResource(resId);
    }
}
