package com.valsaro.minebex.xdian.image;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * The override of onStopLoading() is left empty, so the base behaviour of that hook is not run.
 */
public class ImageCursorLoader extends CursorLoader {

    public ImageCursorLoader(Context context, Uri uri, String[] projection, String selection,
                             String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    protected void onStopLoading() {
    }
}
