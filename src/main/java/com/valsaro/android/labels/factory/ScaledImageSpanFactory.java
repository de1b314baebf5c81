/*
 * Builds an image label's span. It fetches the bitmap synchronously from the provider, using the
 * label's URL and size hints, then copies the LabelSize margin and padding into the span builder.
 */
package com.valsaro.android.labels.factory;

import android.content.Context;
import android.graphics.Bitmap;

import com.valsaro.android.labels.api.BitmapProvider;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.span.ScaledImageSpan;

/** Loads an image label's picture through the provider and wraps it in a ScaledImageSpan. */
class ScaledImageSpanFactory extends AbstractSpanFactory<ScaledImageSpan> {
    private final BitmapProvider mProvider;

    ScaledImageSpanFactory(BitmapProvider provider) {
        mProvider = provider;
    }

    @Override
    public ScaledImageSpan createSpan(Context context, Label model, LabelSize labelSize) {
        // The provider may block, so this call belongs off the UI thread. A missing provider
        // counts as a failed load.
        Bitmap bitmap = mProvider != null ? mProvider.getBitmap(model.getUrl(), model.getWidth(), model.getHeight()) : null;
        if (bitmap == null) {
            return null;
        }
        ScaledImageSpan.Builder builder = new ScaledImageSpan.Builder().setBitmap(bitmap);
        // With no LabelSize, neither margin nor padding is set on the builder.
        if (labelSize != null) {
            builder.setMargin(labelSize.getMarginLeft(), labelSize.getMaringTop(),
                    labelSize.getMarginRight(), labelSize.getMarginBottom());
            builder.setPadding(labelSize.getPaddingLeft(), labelSize.getPaddingTop(),
                    labelSize.getPaddingRight(), labelSize.getPaddingBottom());
        }
        return builder.build();
    }
}
