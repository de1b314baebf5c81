// Stand-in for Glide 4's ViewTarget: shows the placeholder, result or error drawable in an ImageView
// and tags the view (under the id given to setTagId) with its current request, so a recycled view
// ignores the result of an older request.
package com.bumptech.glide.request.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

public class ViewTarget<T extends View, Z> implements Target<Z> {
    private static int tagId;
    protected final T view;

    public ViewTarget(T view) {
        this.view = view;
    }

    public static void setTagId(int id) {
        tagId = id;
    }

    public T getView() {
        return view;
    }

    public void setRequest(Object request) {
        // Without a tag id nothing is stored here, while Glide keeps the request in the view's
        // plain tag instead.
        if (tagId != 0) {
            view.setTag(tagId, request);
        }
    }

    public boolean isCurrent(Object request) {
        return tagId == 0 || view.getTag(tagId) == request;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (placeholder != null && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(placeholder);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (errorDrawable != null && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        if (!(view instanceof ImageView)) {
            return;
        }
        if (resource instanceof Bitmap) {
            ((ImageView) view).setImageBitmap((Bitmap) resource);
        } else if (resource instanceof Drawable) {
            ((ImageView) view).setImageDrawable((Drawable) resource);
        }
    }
}
