// Stand-in for Glide 4's GifDrawable (com.bumptech.glide.load.resource.gif): holds the first frame only.
package com.bumptech.glide.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources res, Bitmap firstFrame) {
        // Draws only this frame; Glide's GifDrawable animates.
        super(res, firstFrame);
    }

    public Bitmap getFirstFrame() {
        return getBitmap();
    }
}
