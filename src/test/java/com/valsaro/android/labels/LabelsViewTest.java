/*
 * Robolectric cases for LabelsView, which turns a JSON list of labels into spanned text and uses a
 * BitmapProvider for pictures. The cases check the offsets of the text and picture spans, and that
 * a second view with the same JSON gets its text at once. They also check that a border is drawn
 * in the same place on repeated draws, that bad JSON keeps the old text, and that a picture which
 * fails to load still keeps its placeholder so later spans stay in place.
 */
package com.valsaro.android.labels;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spanned;
import android.view.View;

import com.valsaro.android.labels.api.BitmapProvider;
import com.valsaro.android.labels.span.ColorTextSpan;
import com.valsaro.android.labels.span.ScaledImageSpan;
import com.valsaro.minebex.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The labels view: a title, text labels as coloured spans, image labels as image spans, hidden ones left out. */
@RunWith(RobolectricTestRunner.class)
public class LabelsViewTest {

    /**
     * Four labels: a title text, a coloured text with round corners, a 40 by 20 picture, and a
     * text with display 0 that must not appear.
     */
    private static final String JSON = "{\"labels\":["
            + "{\"type\":\"text\",\"display\":1,\"is_title\":1,\"content\":\"精选\"},"
            + "{\"type\":\"text\",\"display\":1,\"content\":\"包邮\",\"fg_color\":\"ffffff\",\"bg_color\":\"ff0000\",\"round_corner\":\"2\"},"
            + "{\"type\":\"image\",\"display\":1,\"url\":\"http://img.stub/label.png\",\"width\":40,\"height\":20},"
            + "{\"type\":\"text\",\"display\":0,\"content\":\"隐藏\"}]}";

    /**
     * Returns a 40 by 20 bitmap for any address, so no picture is fetched.
     */
    private final BitmapProvider bitmaps = (url, width, height) -> Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

    @Test
    public void labelsBecomeSpansOverTheirText() {
        LabelsView view = new LabelsView(RuntimeEnvironment.getApplication());
        view.label(bitmaps, JSON);
        // Labelling may finish later, so the case waits for text before reading the spans.
        TestServer.await(() -> view.getText().length() > 0);
        Spanned text = (Spanned) view.getText();
        // The title, then the coloured text, then the three-character img placeholder for the
        // picture and a trailing space. The hidden label is absent.
        assertEquals("精选包邮img ", text.toString());
        // The title has no colour span over its two characters.
        assertEquals(0, text.getSpans(0, 2, ColorTextSpan.class).length);
        ColorTextSpan tag = text.getSpans(2, 4, ColorTextSpan.class)[0];
        assertEquals(2, text.getSpanStart(tag));
        assertEquals(4, text.getSpanEnd(tag));
        // The picture span covers the img placeholder, from 4 to 7.
        ScaledImageSpan image = text.getSpans(4, 7, ScaledImageSpan.class)[0];
        assertEquals(4, text.getSpanStart(image));
        assertEquals(7, text.getSpanEnd(image));

        // the same labels again are taken from the cache at once
        LabelsView again = new LabelsView(RuntimeEnvironment.getApplication());
        // There is no wait here, because the text must be present as soon as label returns.
        again.label(bitmaps, JSON);
        assertEquals("精选包邮img ", again.getText().toString());
    }

    @Test
    public void aBorderWithoutBackgroundIsDrawnInTheSamePlaceEachTime() {
        LabelsView view = new LabelsView(RuntimeEnvironment.getApplication());
        view.label(bitmaps, "{\"labels\":[{\"type\":\"text\",\"display\":1,\"content\":\"新品\","
                + "\"border\":{\"color\":\"ff0000\",\"width\":2}}]}");
        TestServer.await(() -> view.getText().length() > 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
        final List<RectF> borders = new ArrayList<>();
        // Records a copy of each rounded rectangle instead of drawing it, so that the two draws
        // can be compared.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // A copy is stored so that a rectangle object passed in again later cannot change
                // an entry already recorded.
                borders.add(new RectF(rect));
            }
        };
        view.draw(canvas);
        view.draw(canvas);
        // There is one border per draw, and the equal rectangles show that the second draw does
        // not shift it.
        assertEquals(2, borders.size());
        assertEquals(borders.get(0), borders.get(1));
    }

    @Test
    public void badLabelsLeaveTheTextAsItWas() {
        LabelsView view = new LabelsView(RuntimeEnvironment.getApplication());
        view.setText("原文");
        // Cut-off JSON and an empty string are both ignored.
        view.label(bitmaps, "{\"labels\":");
        view.label(bitmaps, "");
        assertEquals("原文", view.getText().toString());
    }

    @Test
    public void aPictureThatDidNotLoadLeavesTheNextLabelOnItsOwnText() {
        String json = "{\"labels\":["
                + "{\"type\":\"image\",\"display\":1,\"url\":\"http://img.stub/missing.png\",\"width\":40,\"height\":20},"
                + "{\"type\":\"text\",\"display\":1,\"content\":\"包邮\",\"fg_color\":\"ffffff\",\"bg_color\":\"ff0000\"}]}";
        LabelsView view = new LabelsView(RuntimeEnvironment.getApplication());
        // The provider returns null, as it would for a picture that did not load.
        view.label((url, width, height) -> null, json);
        TestServer.await(() -> view.getText().length() > 0);
        Spanned text = (Spanned) view.getText();
        assertEquals("img包邮 ", text.toString());
        ColorTextSpan tag = text.getSpans(0, text.length(), ColorTextSpan.class)[0];
        // The placeholder still takes 0 to 3, so the coloured text sits at 3 to 5, over its own
        // characters.
        assertEquals(3, text.getSpanStart(tag));
        assertEquals(5, text.getSpanEnd(tag));
    }
}
