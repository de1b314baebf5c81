/*
 * A Yoga flex container that reports upward once it and all its children have loaded. Children
 * call setOnLoaded, and each call raises a counter. When the counter reaches the child count and
 * any tagged background image has arrived as a bitmap, it notifies a LoadableParent parent, or the
 * load-complete listener if there is none. bind resets the counter.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbautumn.R;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonObject;

public class AutumnContainerLayout extends YogaLayout implements LoadableParent {
    /**
     * Number of setOnLoaded reports since the last bind, compared against getChildCount.
     */
    private int loadedCount = 0;
    private boolean backgroundLoaded = false;
    private CellModel loadCompleteListener;

    public AutumnContainerLayout(Context context) {
        super(context);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (background instanceof BitmapDrawable) {
            backgroundLoaded = true;
            checkLoaded();
        }
    }

    @Override
    public void bind(JsonObject jsonObject) {
        loadedCount = 0;
        // Checking right after the reset lets a container with no children and no background image
        // report at once, since 0 >= 0.
        checkLoaded();
    }

    @Override
    public void setOnLoaded(View view) {
        ++loadedCount;
        checkLoaded();
    }

    private void checkLoaded() {
        // An empty or missing background-image tag means there is no image to wait for.
        boolean bgLoaded = TextUtils.isEmpty((CharSequence) getTag(R.id.autumn_background_image))
                || backgroundLoaded;
        // With >= each report past the threshold passes again, so the parent can be notified more
        // than once.
        if (bgLoaded && loadedCount >= getChildCount()) {
            // A loading parent takes precedence; the listener is reached only by a container whose
            // parent is not a LoadableParent.
            if (getParent() instanceof LoadableParent) {
                ((LoadableParent) getParent()).setOnLoaded(this);
            } else if (loadCompleteListener != null) {
                loadCompleteListener.onLoadComplete(this);
            }
        }
    }

    public void setLoadCompleteListener(CellModel loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }
}
