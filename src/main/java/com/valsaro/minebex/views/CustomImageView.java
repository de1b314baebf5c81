/*
 * A ResourceImageView with only pass-through constructors, so resource images can still be
 * replaced by a setter.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's plain image view.
 */
public class CustomImageView extends ResourceImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
