package com.valsaro.android.labels.factory;

import android.content.Context;

import com.valsaro.android.labels.api.BitmapProvider;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.span.BorderSpan;

/** Makes the span of one label; {@link #newFactory} picks the factory for the label's type. */
public abstract class AbstractSpanFactory<T extends BorderSpan> {

    /** Returns null when the label can't be drawn (e.g. its picture did not load). */
    public abstract T createSpan(Context context, Label model, LabelSize labelSize);

    /**
     * Only the type "image" gets an image factory. Any other type, null included, is drawn as
     * text.
     */
    public static AbstractSpanFactory<? extends BorderSpan> newFactory(BitmapProvider provider, String type) {
        if ("image".equals(type)) {
            return new ScaledImageSpanFactory(provider);
        }
        return new ColorTextSpanFactory();
    }
}
