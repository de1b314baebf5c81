/*
 * Renders a list of labels as styled text in this TextView. Each displayed text label adds its
 * content, each displayed image label adds a fixed placeholder, and spans made by a factory cover
 * those character ranges. label(provider, json) parses JSON with Gson and forwards to
 * label(provider, model), which tags the view with the model's string form and calls handleLabel.
 * handleLabel either reuses a process-wide cached builder for that string or hands
 * handleLabelInner to the Dispatcher. The finished builder is posted to the main looper and is
 * applied and cached only if the view's tag still matches, so a view rebound to other labels in
 * the meantime ignores a stale result.
 */
package com.valsaro.android.labels;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.android.labels.api.BitmapProvider;
import com.valsaro.android.labels.dispatcher.Dispatcher;
import com.valsaro.android.labels.factory.AbstractSpanFactory;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.model.Labels;
import com.valsaro.android.labels.span.BorderSpan;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LabelsView extends TextView {

    /**
     * Shared by every instance and keyed by the Labels string form, so two models with equal
     * strings reuse one builder. Entries are only added, and only after a result has been applied
     * on the main thread.
     */
    private static final Map<String, SpannableStringBuilder> SSB_CACHE = new ConcurrentHashMap<>();
    /**
     * Carries finished builders back to the main thread, where the tag check and setText run.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final String IMG_PLACE_HOLDER = "img";
    public static final boolean DEBUG = true;

    private int mTextSize;
    private int mTextColor;
    /**
     * Read from XML attributes and passed to every span through a LabelSize. Padding top and
     * bottom have no attribute, so they stay 0.
     */
    private final Rect mMargin = new Rect(0, 0, 0, 0);
    private final Rect mPadding = new Rect(0, 0, 0, 0);

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any attribute that is missing falls back to the label title dimension for size, black
        // for color, and 0 for margins and padding.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.LabelsView, 0, 0);
        if(typedArray != null){
            mTextSize = typedArray.getDimensionPixelSize(R.styleable.LabelsView_labels_size,
                    getResources().getDimensionPixelSize(R.dimen.label_title_size));
            mTextColor = typedArray.getColor(R.styleable.LabelsView_labels_color, Color.BLACK);

            mMargin.left = typedArray.getDimensionPixelSize(R.styleable.LabelsView_labels_margin_left, 0);
            mMargin.top = typedArray.getDimensionPixelSize(R.styleable.LabelsView_labels_margin_top, 0);
            mMargin.right = typedArray.getDimensionPixelSize(R.styleable.LabelsView_labels_margin_right, 0);
            mMargin.bottom = typedArray.getDimensionPixelSize(R.styleable.LabelsView_labels_margin_bottom, 0);

            mPadding.left = typedArray.getDimensionPixelSize(R.styleable.LabelsView_labels_padding_left, 0);
            mPadding.right = typedArray.getDimensionPixelSize(R.styleable.LabelsView_labels_padding_right, 0);

            typedArray.recycle();
        }
        // The size is given in pixels because getDimensionPixelSize already converted it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        setTextColor(mTextColor);
    }

    public void label(BitmapProvider provider, Labels model) {
        if (model != null) {
            // The tag records which model this view currently shows. The posted result compares
            // against it, so it is set before any work starts and uses the same string as the
            // cache key.
            setTag(model.toString());
            if (DEBUG){
                Log.d("tom", "[setTag]: " + model);
            }
            // A throwable raised here is logged when DEBUG is set and otherwise dropped, leaving
            // the previous text in place.
            try {
                handleLabel(getContext(), provider, model);
            } catch (Throwable clazz) {
                if(DEBUG){
                    Log.d("tom", clazz.getMessage(), clazz);
                }
            }
        }
    }

    public void label(BitmapProvider provider, String json) {
        // Null or empty JSON does nothing. A parse failure is caught and logged, and a JSON null
        // gives a null model, which label(provider, model) ignores.
        if(!TextUtils.isEmpty(json)) {
            try{
                label(provider, new Gson().fromJson(json, Labels.class));
            } catch (Throwable clazz){
                if (DEBUG){
                    Log.d("tom", clazz.getMessage(), clazz);
                }
            }
        }
    }

    private void handleLabel(final Context context, final BitmapProvider provider, final Labels labels) {

        // On a hit, the cached builder is applied right away, with no task and no tag check. That
        // same builder instance is then shared by every view showing that key.
        final SpannableStringBuilder cachedSsb = SSB_CACHE.get(labels.toString());
        if (null != cachedSsb) {
            if(DEBUG){
                Log.d("tom", "[handleLabel] find cachedSsb: " + cachedSsb);
            }
            setText(cachedSsb, TextView.BufferType.SPANNABLE);
            return;
        }

        if (DEBUG){
            Log.d("tom", "[handleLabel] background thread get ssb!");
        }
        // 后台计算
        Runnable task = new Runnable() {
            @Override
            public void run() {
                handleLabelInner(context, provider, labels);
            }

        };
        // This method returns without changing the text, so the old text stays visible until the
        // posted result arrives.
        Dispatcher.get().execute(task);
    }


    private void handleLabelInner(final Context context, final BitmapProvider provider, final Labels labels) {
        // A null label list ends here, with no text change and nothing posted.
        List<Label> labelList = labels.getLabels();
        if(labelList != null){
            // The text is built first by getContent, so start below must advance exactly as
            // getContent appended. Example: displayed labels text "New", image, text "Hot" give
            // "NewimgHot " and spans over 0–3, 3–6 and 6–9; the trailing space gets no span.
            final SpannableStringBuilder ssb = new SpannableStringBuilder(getContent(labelList));
            int start = 0;
            for (Label model : labelList) {
                LabelSize labelSize = new LabelSize(mMargin, mPadding);
                // The factory is picked by the label's type, but the range set below is picked by
                // the span's own getType().
                BorderSpan span = AbstractSpanFactory.newFactory(provider, model.getType())
                        .createSpan(context, model, labelSize);
                // A label whose span is null still added its text in getContent, so start advances
                // past its characters without setting a span.
                if(model.getDisplay() != 0 && span == null){
                    if("text".equals(model.getType()) && !TextUtils.isEmpty(model.getContent())){
                        start += model.getContent().length();
                    } else if("image".equals(model.getType())){
                        start += IMG_PLACE_HOLDER.length();
                    }
                }
                // Labels with display 0 add no text and do not move start, which matches
                // getContent.
                if(model.getDisplay() != 0 && span != null){
                    switch (span.getType()){
                        case "text":
                            String text = model.getContent();
                            if(!TextUtils.isEmpty(text)){
                                int end = start + text.length();
                                // Title text (is_title 1) keeps its characters and still advances
                                // start, but gets no span, so it draws in the view's plain text
                                // style.
                                if(model.getIs_title() != 1){
                                    ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                start = end;
                            }
                            break;
                        case "image":
                            // An image span always covers the placeholder length, whatever size of
                            // image the span draws.
                            int end = start + IMG_PLACE_HOLDER.length();
                            ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start = end;
                            break;
                        default:
                            break;
                    }

                }
            }
            // This log runs whatever DEBUG is and calls getTag().equals, so it relies on the
            // non-null tag set in label().
            Log.d("tom", "thread: " + Thread.currentThread().getName() + " is ready to post ssb: " + ssb
                    + "\ncurrent obj: " + this
                    + "\ncurrent tag: " + getTag()
                    + "\ncurrent tag equals local tag: " + (getTag().equals(labels.toString())));
            // 渲染
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // The result is applied and cached only if the view still shows the same
                    // model; a view rebound meanwhile drops it, and it is not cached either.
                    if (labels.toString().equals(getTag())) {
                        if(DEBUG) {
                            Log.d("tom", "final ssb: " + String.valueOf(ssb));
                        }
                        LabelsView.this.setText(ssb, TextView.BufferType.SPANNABLE);
                        SSB_CACHE.put(labels.toString(), ssb);
                    }
                }
            });
        }
    }

    /**
     * Must stay in step with the offset walk in handleLabelInner. Only displayed text labels with
     * content and displayed image labels add characters; any other type adds none.
     */
    private String getContent(List<Label> labelList){
        StringBuilder textBuilder = new StringBuilder();
        for(Label model : labelList){
            if(model.getDisplay() != 0) {
                switch (model.getType()){
                    case "text":
                        if(!TextUtils.isEmpty(model.getContent())){
                            textBuilder.append(model.getContent());
                        }
                        break;
                    case "image":
                        textBuilder.append(IMG_PLACE_HOLDER);
                        break;
                    default:
                        break;
                }
            }
        }
        // A space is always appended, so the text is never empty and its last character carries no
        // span.
        return textBuilder.toString() + " ";
    }

}
